// Stand-in for Fragmentation 1.x (me.yokeyword.fragmentation): the activity that holds a stack of
// SupportFragments in one container; only the top one is shown.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class SupportActivity extends AppCompatActivity {

    final List<Fragment> stack = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            stack.addAll(getSupportFragmentManager().getFragments());
        }
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        Fragment fragment = (Fragment) toFragment;
        stack.add(fragment);
        commit(getSupportFragmentManager().beginTransaction().add(containerId, fragment));
    }

    /** The fragment on top of the stack, or null when the stack is empty. */
    public Fragment getTopFragment() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    void start(Fragment from, Fragment to) {
        Fragment top = getTopFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction()
                .add(from.getId(), to);
        if (top != null) {
            ft.hide(top);
        }
        stack.add(to);
        commit(ft);
    }

    /** Removes the fragment wherever it is in the stack; the activity finishes once none is left. */
    void pop(Fragment fragment) {
        boolean wasTop = fragment == getTopFragment();
        stack.remove(fragment);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction().remove(fragment);
        Fragment top = getTopFragment();
        if (wasTop && top != null) {
            ft.show(top);
        }
        commit(ft);
        if (stack.isEmpty()) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment top = getTopFragment();
        if (top instanceof SupportFragment) {
            ((SupportFragment) top).pop();
        } else {
            super.onBackPressed();
        }
    }

    private void commit(FragmentTransaction ft) {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.isStateSaved()) {
            Fragmentation.ExceptionHandler handler = Fragmentation.getDefault().getHandler();
            if (handler != null) {
                handler.onException(new IllegalStateException("Fragment transaction after onSaveInstanceState"));
            }
            ft.commitAllowingStateLoss();
        } else {
            ft.commit();
        }
    }
}
