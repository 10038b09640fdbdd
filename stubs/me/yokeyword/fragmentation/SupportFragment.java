// Stand-in for Fragmentation 1.x (me.yokeyword.fragmentation): a fragment of a SupportActivity's
// stack, with start/pop and onLazyInitView once it is first shown.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

public class SupportFragment extends Fragment implements ISupportFragment {

    private boolean lazyInitDone;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the hidden state counts here; Fragmentation also waits for setUserVisibleHint
        // inside a ViewPager.
        if (!isHidden()) {
            dispatchLazyInit(savedInstanceState);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            dispatchLazyInit(null);
        }
    }

    private void dispatchLazyInit(Bundle savedInstanceState) {
        if (!lazyInitDone) {
            lazyInitDone = true;
            onLazyInitView(savedInstanceState);
        }
    }

    /** Called once, the first time this fragment is shown with its view created. */
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    public void start(ISupportFragment toFragment) {
        ((SupportActivity) getActivity()).start(this, (Fragment) toFragment);
    }

    /** Closes this fragment, wherever it is in the stack. */
    public void pop() {
        SupportActivity activity = (SupportActivity) getActivity();
        if (activity != null) {
            activity.pop(this);
        }
    }

    /** Receives the result of a fragment started for a result (nothing here starts one). */
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }
}
