/*
 * Ties a layout and a presenter to the fragment lifecycle. onCreateView inflates the layout into
 * rootView, which findView searches. onViewCreated then runs initViews before initData, so the
 * views exist when data setup starts. Visibility changes and onResume call the hooks loadData and
 * updateUserStatus, which do nothing here, and onDestroyView detaches the presenter.
 */
package app.client.core.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.reader.core.base.BasePresenter;

/**
 * A screen of the app: it inflates getLayoutId(), then runs initViews() and initData(). A page in
 * a pager loads its data (loadData) once it becomes visible to the user.
 */
public abstract class BaseMvpFragment<P extends BasePresenter> extends Fragment {
    public P presenter;
    /**
     * The page counter that list screens read and advance; it starts at 1.
     */
    public int page = 1;
    public String targetId;
    public View rootView;

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initData();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists, getView is null and the load is left to initData, which checks
        // the same hint.
        if (isVisibleToUser && getView() != null) {
            loadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUserStatus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    public View findView(int id) {
        return rootView.findViewById(id);
    }

    public void loadData() {
    }

    public void updateUserStatus() {
    }
}
