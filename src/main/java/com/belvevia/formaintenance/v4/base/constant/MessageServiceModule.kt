/*
 * Names the four-digit service module codes: the first two digits give the sale mode (10 bid, 20
 * fixed price, 30 self-select) and the last two give the service kind. The companion helpers test
 * raw code strings by prefix or suffix and never look up entries, so they accept any string.
 * serviceModuleName joins the results of moduleName and serviceName.
 */
package com.belvevia.formaintenance.v4.base.constant

/**
 * value is the code, compared as text by the helpers; desc is a display label.
 */
enum class MessageServiceModule(val value: String, val desc: String) {
    RepairBid("1001","维修竞价"), InsuranceBid("1002","车险竞价"), BatteryBid("1003","电瓶竞价"), MaintainBid("1004","保养竞价"),SprayPaintBid("1005","钣金竞价"),TyreBid("1006","轮胎竞价"),ModifiedBid("1007","改装竞价"),WashBid("1008","洗车竞价"),DiscountBid("1030","优惠服务竞价"),
    RepairFixed("2001","维修定价"), InsuranceFixed("2002","车险定价"), BatteryFixed("2003","电瓶定价"), MaintainFixed("2004","保养定价"),SprayPaintFixed("2005","钣金定价"),TyreFixed("2006","轮胎定价"),ModifiedFixed("2007","改装定价"),WashFixed("2008","洗车定价"),DiscountFixed("2030","优惠服务定价"),
    RepairSell("3001","维修自选"), InsuranceSell("3002","车险服务"), BatterySell("3003","电瓶服务"), MaintainSell("3004","保养服务"),SprayPaintSell("3005","钣金服务"),TyreSell("3006","轮胎服务"),ModifiedSell("3007","改装服务"),WashSell("3008","洗车服务"),DiscountSell("3030","优惠服务");

    companion object {

        /**
         * This is a suffix test only, so 1001, 2001 and 3001 all count as repair, and an empty
         * string gives false.
         */
        fun isRepair(serviceModule: String): Boolean {
            return serviceModule.endsWith("01")
        }

        fun isInsurance(serviceModule: String): Boolean {
            return serviceModule.endsWith("02")
        }

        fun isMaintain(serviceModule: String): Boolean {
            return serviceModule.endsWith("04")
        }

        fun isSprayPaint(serviceModule: String): Boolean {
            return serviceModule.endsWith("05")
        }

        fun isWash(serviceModule: String): Boolean {
            return serviceModule.endsWith("08")
        }

        /**
         * This is a prefix test on the mode digits: 1030 counts as a bid and 3002 does not.
         */
        fun isBid(serviceModule: String): Boolean {
            return serviceModule.startsWith("10")
        }

        fun isFixed(serviceModule: String): Boolean {
            return serviceModule.startsWith("20")
        }

        fun isSell(serviceModule: String): Boolean {
            return serviceModule.startsWith("30")
        }

        /**
         * The first matching suffix wins. The discount codes ending in 30 have no branch here, so
         * 1030 gives 其它.
         */
        fun moduleName(serviceModule: String): String {
            return when {
                serviceModule.endsWith("01") -> {
                    "维修"
                }
                serviceModule.endsWith("02") -> {
                    "车险"
                }
                serviceModule.endsWith("03") -> {
                    "电瓶"
                }
                serviceModule.endsWith("04") -> {
                    "保养"
                }
                serviceModule.endsWith("05") -> {
                    "钣金"
                }
                serviceModule.endsWith("06") -> {
                    "轮胎"
                }
                serviceModule.endsWith("07") -> {
                    "改装"
                }
                serviceModule.endsWith("08") -> {
                    "洗车"
                }
                else -> {
                    "其它"
                }
            }
        }

        /**
         * This is a prefix lookup: a code starting with anything other than 10, 20 or 30 gives 其它.
         */
        fun serviceName(serviceModule: String): String {
            return when {
                serviceModule.startsWith("10") -> {
                    "报价"
                }
                serviceModule.startsWith("20") -> {
                    "定价"
                }
                serviceModule.startsWith("30") -> {
                    "自选"
                }
                else -> {
                    "其它"
                }
            }
        }

        /**
         * For example, 3008 gives 洗车 + 自选 = 洗车自选, and an unknown code gives 其它其它.
         */
        fun serviceModuleName(serviceModule: String): String {
            return moduleName(serviceModule) + serviceName(serviceModule)
        }

    }
}
