/*
 * Adapts a DiscountOrder to the string-based IDiscountServiceOrder interface, so the order actions
 * from the bid package can work on discount orders. Getters turn the wrapped integer fields into
 * strings. Setters parse them back and write straight into data, so any change shows in the
 * wrapped order. Properties the discount order has no field for return fixed null, empty or false
 * values and drop writes. actions() reads the cancel and order state to build the list of
 * available actions.
 */
package com.belvevia.formaintenance.v4.discountservice.order

import com.belvevia.formaintenance.v4.base.constant.AllowContact
import com.belvevia.formaintenance.v4.base.constant.CancelState
import com.belvevia.formaintenance.v4.base.constant.OrderState
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountOrder
import com.belvevia.formaintenance.v4.bid.order.ContactAction
import com.belvevia.formaintenance.v4.bid.order.DeleteOrderAction
import com.belvevia.formaintenance.v4.bid.order.EvaluationOrderAction
import com.belvevia.formaintenance.v4.bid.order.IOrderAction
import com.belvevia.formaintenance.v4.bid.order.NaviOrderAction
import com.belvevia.formaintenance.v4.bid.order.StatementOrderAction

class DiscountOrderGrabOrderDetailDto(val data: DiscountOrder) : IDiscountServiceOrder {
    override var allowContact: String?
        get() = data.allowContact.toString()
        set(value) {
            // A null value stores 0. A non-numeric string makes toInt() throw
            // NumberFormatException.
            data.allowContact = value?.toInt() ?: 0
        }
    override var serviceMode: String?
        get() = data.serviceType.toString()
        set(value) {
            // Backed by data.serviceType, with null falling back to 1008. The interface's own
            // serviceType property below is separate and always null.
            data.serviceType = value?.toInt() ?: 1008
        }
    override var orderState: String?
        get() = data.orderState.toString()
        set(value) {
            // A null value falls back to 10.
            data.orderState = value?.toInt() ?: 10
        }
    override var serviceModule: String
        get() = data.serviceModule.toString()
        set(value) {
            // The type is non-null, so there is no default. Non-numeric text throws when parsed.
            data.serviceModule = value.toInt()
        }
    override var orderNum: String?
        get() = data.orderNum
        set(value) {
            data.orderNum = value ?: ""
        }
    override var cancelState: String?
        get() = data.cancelState.toString()
        set(value) {
            data.cancelState = value?.toInt() ?: 0
        }
    override var tel: String?
        get() = data.tel
        set(value) {
            data.tel = value ?: ""
        }
    override var price: String?
        get() = data.price
        set(value) {
            data.price = value ?: ""
        }
    /**
     * This and the other constant properties below have nothing to write to in DiscountOrder, so
     * their setters discard the value.
     */
    override var biddingState: String?
        get() = null
        set(value) {}
    override var biddingNumber: String?
        get() = data.biddingNumber
        set(value) {
            data.biddingNumber = value ?: ""
        }
    override var offerId: String?
        get() = ""
        set(value) {}
    override var repairTrack: Boolean
        get() = false
        set(value) {}
    override var offerState: String?
        get() = null
        set(value) {}
    override var offerStateDescription: String?
        get() = null
        set(value) {}
    override var serviceType: String?
        get() = null
        set(value) {}
    override var gps: String?
        get() = ""
        set(value) {}

    /**
     * Actions available for the order, depending on its cancel and order state.
     */
    fun actions(): MutableList<IOrderAction> {
        val list = ArrayList<IOrderAction>()
        // The integer is compared as its decimal text against the enum's string value. A cancelled
        // order gets only the delete action.
        if (data.cancelState.toString() == CancelState.NotCancelled.value) {
            // A state other than the four listed adds nothing, so the method then returns an empty
            // list.
            when (data.orderState.toString()) {
                OrderState.WaitPay.value -> {
                    // Compares the stringified data.allowContact with AllowContact.YES.value. The
                    // contact action is offered only when they match.
                    if (allowContact == AllowContact.YES.value) {
                        list.add(ContactAction(this))
                    }
                    // Navigation is added only when inDoorService() returns true.
                    if (inDoorService()) {
                        list.add(NaviOrderAction(this))
                    }
                }
                // Accept is the only state that offers a statement action. Like WaitPay, it adds
                // no delete.
                OrderState.Accept.value -> {
                    list.add(StatementOrderAction(this))
                    if (allowContact == AllowContact.YES.value) {
                        list.add(ContactAction(this))
                    }
                }
                OrderState.WaiteEvaluate.value -> {
                    if (allowContact == AllowContact.YES.value) {
                        list.add(ContactAction(this))
                    }
                    if (inDoorService()) {
                        list.add(NaviOrderAction(this))
                    }
                    // Delete is appended last so it follows the contact and navigation actions.
                    list.add(DeleteOrderAction(this))
                }
                // Done is the only state with an evaluation action, and it is placed first in the
                // list.
                OrderState.Done.value -> {
                    list.add(EvaluationOrderAction(this))
                    if (allowContact == AllowContact.YES.value) {
                        list.add(ContactAction(this))
                    }
                    if (inDoorService()) {
                        list.add(NaviOrderAction(this))
                    }
                    list.add(DeleteOrderAction(this))
                }
            }
        } else {
            list.add(DeleteOrderAction(this))
        }
        return list
    }
}
