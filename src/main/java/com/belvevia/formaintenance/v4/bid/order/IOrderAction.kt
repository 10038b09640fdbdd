/*
 * One row button: name labels it, and doAction runs it against the page.
 */
package com.belvevia.formaintenance.v4.bid.order

interface IOrderAction {
    fun name(): CharSequence
    fun doAction(ctx: IOrderOperationContext)
}
