package com.jallalor.arch.common.extension

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * The plain text of the number with exactly [scale] decimals, e.g. 0.1 scale 2 gives "0.10".
 */
infix fun BigDecimal.scale(scale: Int): String = setScale(scale, RoundingMode.DOWN).toPlainString()
