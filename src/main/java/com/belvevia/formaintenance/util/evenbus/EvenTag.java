/*
 * Carries one event as a tag string plus an arbitrary payload, so the sending and receiving code
 * agree on meaning by using one of the tag constants below. build is a static shortcut for the
 * constructor, and both fields stay mutable through setters.
 */
package com.belvevia.formaintenance.util.evenbus;

public class EvenTag {

    private String tag;
    private Object val;

    /**
     * The constants hold the tag values, and a value does not always follow its name, e.g.
     * MAINTAIN_SCHEME_PROJECT_MATERIAL_DISCOUNT holds maintainMaterialDiscount, so always use the
     * constant itself.
     */
    public static final String MAINTAIN_SCHEME_PROJECT_ADD = "maintainSchemeProjectAdd";
    public static final String MAINTAIN_SCHEME_PROJECT_METARIAL_ADD = "maintainSchemeProjectMaterialAdd";

    public static final String MAINTAIN_SCHEME_PROJECT_MATERIAL_MILEAGE = "maintainSchemeProjectMaterialMileage";

    public static final String MAINTAIN_SCHEME_PROJECT_MATERIAL_TIME = "maintainSchemeProjectMaterialTime";

    public static final String MAINTAIN_SCHEME_PROJECT_MATERIAL_DISCOUNT = "maintainMaterialDiscount";

    public static final String MAINTAIN_SCHEME_PROJECT_MATERIAL_DELETE = "maintainProjectMaterialDelete";

    public static final String MAINTAIN_SCHEME_PROJECT_WORKER_DISCOUNT = "maintainSchemeProjectWorkerDiscount";

    public static final String MATERIAL_ADD_SUCCESS = "materialAddSuccess";

    public static final String UPDATE_EMPLOYEE_LIST = "UpdateEmployeeList";

    public static final String UPDATE_STORE = "UpdateStore";
    public static final String UPDATE_STORE_NAME = "updateStoreName";
    public static final String RQCODER_RESULT = "RQCoderResult";//二维码扫描结果
    /**
     * KNOTCODE_INPUT and KNOTCODE differ only in the case of the first letter, so they are
     * distinct tags under case-sensitive string comparison.
     */
    public static final String KNOTCODE_INPUT = "knotCodeInput";//结算码输入
    public static final String KNOTCODE = "KnotCodeInput";//结算码输入
    public static final String MATERIAL_PRODUCT_ADD = "materialProductAdd";//新加物料成功
    public static final String ORDER_DONE = "orderDone";//订单完成
    public static final String CITY = "city";

    //重新刷新门店和登陆信息
    public static final String AUTH_RE_SIGN_IN = "authReSignIn";
    public static final String AUTH_EXIST = "authExist";

    public static final String PLANT_MAINTAIN = "MaintainPlant";


    //更新订单列表
    public static final String UPDATE_INSURANCE_ORDER_LIST = "updateInsuranceOrderList";

    //更新订单列表
    public static final String ORDER_UPDATE = "orderUpdate";

    public static final String UPDATE_BID_ORDER = "updateBidOrder";

    public static final String UPDATE_PHONE = "UpdatePhone";

    public static final String UPDATE_PASSWORD_FORGET = "updatePasswordForget";

    public static final String UPDATE_INDEX_STATICS = "upDateIndexStatics";

    public static final String MATERIAL_SELECT_RESULT = "materialSelectResult";

    //洗车订单刷新
    public static final String WASH_ORDER_UPDATE = "washOrderUpdate";

    /**
     * No checks are made: a null tag or payload is stored as given.
     */
    public EvenTag(String tag, Object val) {
        super();
        this.tag = tag;
        this.val = val;
    }

    public static EvenTag build(String tag, Object val) {
        return new EvenTag(tag, val);
    }


    public String getTag() {
        return tag;
    }


    public void setTag(String tag) {
        this.tag = tag;
    }


    /**
     * The payload is typed Object, so the receiver must cast it to whatever type the sender
     * stored.
     */
    public Object getVal() {
        return val;
    }


    public void setVal(Object val) {
        this.val = val;
    }


}
