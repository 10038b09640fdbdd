/*
 * Lets the user pick store scopes from a list and hand the picked names back as one comma-joined
 * string. onViewCreated wires the toolbar, list and pull-to-refresh, then asks the presenter for
 * data, which calls back showStoreScope or showError. Before a list is shown, showStoreScope ticks
 * the names found in scope. save() gathers the ticked names, posts them as a StoreScopeChangeEvent
 * and leaves the screen. For those ticks to appear, scope has to be set before the data comes
 * back.
 */
package com.belvevia.formaintenance.v4.personal.stroe.scope

import android.arch.lifecycle.Lifecycle
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.post
import com.belvevia.formaintenance.module.common.divider.DefaultDividerDecoration
import com.belvevia.formaintenance.module.common.repository.bean.StoreScopeData
import com.belvevia.formaintenance.module.common.repository.bean.isChecked
import com.belvevia.formaintenance.module.common.transferdata.StoreScopeChangeEvent
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.easyrecyclerview.EasyRecyclerView
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter
import io.reactivex.subjects.BehaviorSubject

class StoreScopeFragment : ReplaceFragmentV4(), IStoreScopeContract.IView {

    lateinit var adapter: StoreScopeAdapter
    val presenter = StoreScopePresenter(this)
    /**
     * Names ticked earlier, joined by commas; if null or empty, showStoreScope keeps the flags the
     * data arrives with.
     */
    var scope: String? = null

    override fun getLifecycleSubject(): BehaviorSubject<Lifecycle.Event> = BehaviorSubject.create()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.mine_fragment_store_scope, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<CenterToolBar>(R.id.toolBar).setTitle(getString(R.string.store_item11))
        requireView().findViewById<CenterToolBar>(R.id.toolBar).setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                pop()
            }
        })

        requireView().findViewById<CenterToolBar>(R.id.toolBar).inflateMenu(R.menu.menu_save)
        requireView().findViewById<CenterToolBar>(R.id.toolBar).menu.findItem(R.id.menu_item_save).setOnMenuItemClickListener(object : MenuItem.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                save()
                return true
            }
        })

        // The adapter is created before the first getStoreScope() call because showStoreScope and
        // save() both use it.
        adapter = StoreScopeAdapter(context!!)
        requireView().findViewById<EasyRecyclerView>(R.id.rvStoreScope).setLayoutManager(LinearLayoutManager(context))
        requireView().findViewById<EasyRecyclerView>(R.id.rvStoreScope).addItemDecoration(DefaultDividerDecoration(context))
        // A pull-to-refresh reloads through the presenter. The list is then replaced and the flags
        // are set again from scope, so ticks that were not saved are lost.
        requireView().findViewById<EasyRecyclerView>(R.id.rvStoreScope).setRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                presenter.getStoreScope()
            }
        })
        adapter.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener {
            override fun onItemClick(parent: RecyclerView?, holder: RecyclerView.ViewHolder?, position: Int, id: Long) {
                adapter.toggleChecked(position)
            }
        })
        requireView().findViewById<EasyRecyclerView>(R.id.rvStoreScope).setAdapterWithProgress(adapter)
        presenter.getStoreScope()
    }

    /**
     * Saving from the options menu takes the same path as the toolbar's save item.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            R.id.menu_item_save -> {
                save()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun showStoreScope(data: List<StoreScopeData>) {
        // For example, with scope "A,B" and rows A and AB, A gets 1 and AB gets 0.
        if (!TextUtils.isEmpty(this.scope)) {
            // Matching is by whole name in the comma-joined scope that save() posts.
            data.forEach { it.checked = if (this.scope!!.split(",").contains(it.name)) 1 else 0 }
        }
        // Clearing before adding replaces the list rather than appending to it, so repeated loads
        // never show a row twice.
        adapter.clear()
        adapter.addAll(data)
    }

    override fun showError() {
        requireView().findViewById<EasyRecyclerView>(R.id.rvStoreScope).showError()
    }

    override fun save() {

        val selected = ArrayList<String>()
        // Names keep the list's order. With nothing ticked, the event carries an empty string.
        adapter.allData.forEach { if (it.isChecked()) selected.add(it.name) }

        post(StoreScopeChangeEvent(selected.joinToString(",")))

        // The fragment is popped only after the event is posted, so any listener gets the
        // selection as the screen closes.
        pop()
    }

}
