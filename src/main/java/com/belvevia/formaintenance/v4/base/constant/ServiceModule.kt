/*
 * Uses the same code scheme as MessageServiceModule, without labels, plus an ALL entry. The
 * companion helpers classify raw code strings by suffix (service kind) and by prefix (sale mode),
 * never by entry lookup. Unlike MessageServiceModule, moduleName here maps codes ending in 30 to
 * 优惠服务.
 */
package com.belvevia.formaintenance.v4.base.constant

enum class ServiceModule(val value: String) {
    /**
     * ALL has an empty value, which matches no prefix or suffix. Every is* helper therefore
     * returns false for it, and serviceModuleName gives 其它其它.
     */
    ALL(""),
    RepairBid("1001"), InsuranceBid("1002"), BatteryBid("1003"), MaintainBid("1004"),SprayPaintBid("1005"),TyreBid("1006"),ModifiedBid("1007"),WashBid("1008"),DiscountBid("1030"),
    RepairFixed("2001"), InsuranceFixed("2002"), BatteryFixed("2003"), MaintainFixed("2004"),SprayPaintFixed("2005"),TyreFixed("2006"),ModifiedFixed("2007"),WashFixed("2008"),DiscountFixed("2030"),
    RepairSell("3001"), InsuranceSell("3002"), BatterySell("3003"), MaintainSell("3004"),SprayPaintSell("3005"),TyreSell("3006"),ModifiedSell("3007"),WashSell("3008"),DiscountSell("3030");
    companion object {

        /**
         * Checks only the last two digits, whatever the mode.
         */
        fun isRepair(serviceModule:String):Boolean{
            return serviceModule.endsWith("01")
        }

        fun isInsurance(serviceModule:String):Boolean{
            return serviceModule.endsWith("02")
        }

        fun isMaintain(serviceModule:String):Boolean{
            return serviceModule.endsWith("04")
        }

        fun isWash(serviceModule:String):Boolean{
            return serviceModule.endsWith("08")
        }

        /**
         * Checks only the first two digits, so 1030 counts as a bid.
         */
        fun isBid(serviceModule:String):Boolean{
            return serviceModule.startsWith("10")
        }

        fun isFixed(serviceModule:String):Boolean{
            return serviceModule.startsWith("20")
        }

        fun isSell(serviceModule:String):Boolean{
            return serviceModule.startsWith("30")
        }

        fun moduleName(serviceModule: String):String{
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
                // This branch is checked after 01 to 08, so only codes ending in 30 reach it. 2030
                // gives 优惠服务 here and 优惠服务定价 from serviceModuleName.
                serviceModule.endsWith("30") -> {
                    "优惠服务"
                }
                else -> {
                    "其它"
                }
            }
        }

        /**
         * Any code with no matching prefix, including ALL's empty value, gives 其它.
         */
        fun serviceName(serviceModule: String):String{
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
         * For example, 1004 gives 保养报价.
         */
        fun serviceModuleName(serviceModule:String):String{
            return moduleName(serviceModule)+ serviceName(serviceModule)
        }

    }
}
