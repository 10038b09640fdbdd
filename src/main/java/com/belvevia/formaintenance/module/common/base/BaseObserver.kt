/*
 * An open generic subclass of ObserverWrapper with no members of its own.
 */
package com.belvevia.formaintenance.module.common.base

import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

open class BaseObserver<T> : ObserverWrapper<T>()
