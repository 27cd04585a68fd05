/*
 * Shows a paged, pull-to-refresh vertical list of apps for one target id, filled by an
 * AppsPresenter through the AppsView callbacks. Requests start from loadData, the swipe-refresh
 * listener, the empty-view retry and the footer click. Each path checks that the presenter exists
 * and is not already loading, then resets or advances the shared page counter before calling
 * requestApps. showApps replaces the list when page is 1 and appends to it otherwise.
 * showErrorView steps page back by one for any error code except -2. The callbacks null-check the
 * views that initViews builds.
 */
package app.home.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.client.core.base.BaseMvpFragment;
import app.client.core.apps.contract.AppsView;
import app.client.core.apps.presenter.AppsPresenter;
import app.client.core.util.DisplayInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.smile.gifmaker.adPlatform.view.LoadingView;
import com.smile.gifmaker.application.adapter.AppsAdapter;
import com.smile.gifmaker.application.entity.App;
import com.smile.gifmaker.application.entity.AppRecommend;
import com.smile.gifmaker.application.ui.view.IndexFooterView;
import com.stash.misuse.fault.R;

import java.util.List;

public class AppsFragment extends BaseMvpFragment<AppsPresenter> implements AppsView {

    public SwipeRefreshLayout swipeRefresh;
    public AppsAdapter adapter;
    public LoadingView loadingView;
    /**
     * Stays null until the first page arrives in showApps, so the callbacks that touch it check
     * for null first.
     */
    public IndexFooterView footerView;


    public LinearLayoutManager layoutManager;


    public AppsFragment(){
    }

    /**
     * The id is also saved in the arguments under "target_id", the key onActivityCreated reads it
     * back from.
     */
    public AppsFragment(String targetId){
        this.targetId  = targetId;
        Bundle arguments = new Bundle();
        arguments.putString("target_id", targetId);
        this.setArguments(arguments);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A fragment that the system recreates gets its target id back from its arguments.
        this.targetId = this.getArguments().getString("target_id");
        //懒加载 判断当前列表是否显示到了用户面前 如果没有显示出来不进行请求加载
        boolean visible_to_user = this.getUserVisibleHint();
        // A new presenter is created and attached on each onActivityCreated, before loadData, so
        // loadData's null check passes here.
        this.presenter = new AppsPresenter();
        this.presenter.attachView(this);
        // A hidden tab makes no request at this point.
        if(visible_to_user){
            this.loadData();
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Stops a refresh spinner that is still showing when no request is in flight.
        if(this.presenter != null && !this.presenter.isLoading()){
            if(this.swipeRefresh != null && this.swipeRefresh.isShown()){
                this.swipeRefresh.setRefreshing(false);
            }
        }
    }

    @Override
    public void initViews() {
        this.swipeRefresh = (SwipeRefreshLayout) this.findView(R.id.swipe_refresh);
        this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if(presenter != null && !presenter.isLoading() ){
                    // A refresh always restarts at page 1, so showApps replaces the list instead
                    // of appending to it.
                    page = 1;
                    AppsFragment.this.presenter.requestApps(targetId,page);
                }
            }
        });
        RecyclerView recyclerView = (RecyclerView) this.findView(R.id.recycler_view);
        this.layoutManager = new LinearLayoutManager(this.getContext(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(this.layoutManager);
        // The adapter starts with no data, so the loading view set as its empty view stays visible
        // until the first page arrives.
        this.adapter = new AppsAdapter(null);
        this.loadingView = new LoadingView(this.getContext());
        // Half the screen height, for example 1920 px gives a 960 px loading area.
        this.loadingView.setHeight(DisplayInfo.getInstance().getScreenHeight() / 2);
        this.loadingView.setRefreshListener(new LoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The retry goes through loadData, which requests page 1 only while the list is
                // still empty.
                AppsFragment.this.loadData();
            }
        });
        this.adapter.setEmptyView(this.loadingView);
        recyclerView.setAdapter(this.adapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void showApps(List<App> apps) {

        if(this.swipeRefresh != null){
            this.swipeRefresh.setRefreshing(false);
        }

        if(this.loadingView != null){
            this.loadingView.hideLoading();
        }
        if(this.footerView != null){
            this.footerView.setText("换一换");
        }
        if(this.adapter != null){
            if(1 == page){
                //重新加载数据
                this.adapter.setNewData(apps);

                // The footer is created only when the adapter has no footer or footerView is null,
                // so a later refresh keeps the existing footer.
                if(this.adapter.getFooterLayoutCount() == 0 || this.footerView == null){
                    this.footerView = new IndexFooterView(getContext());
                    this.footerView.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            if(presenter != null && !presenter.isLoading()){
                                // The footer advances page and calls requestApps with the extra
                                // true argument; a page after 1 is appended by showApps.
                                page ++;
                                AppsFragment.this.presenter.requestApps(targetId,page,true);
                            }
                        }
                    });
                    AppsFragment.this.adapter.addFooterView(footerView);
                }
            }else{
                // Any page other than 1, for example page 3 after two footer clicks, adds its
                // items after the current ones.
                this.adapter.addData(apps);
            }
        }
        if(this.layoutManager != null && 1 == page){
            // The first page scrolls the list back to position 0; an appended page stays in view.
            this.layoutManager.scrollToPositionWithOffset(0, 0);
        }
    }

    @Override
    public void showRecommends( List<AppRecommend> recommends) {

    }

    @Override
    public void showErrorView(int errCode, String errMsg) {

        if(this.footerView != null){
            this.footerView.setText("换一换");
        }


        if(this.swipeRefresh != null){
            this.swipeRefresh.setRefreshing(false);
        }

        // Code -2 puts the loading view into its error state and keeps page as it is; any other
        // code steps page back by one, for example 3 to 2, and shows the message instead.
        if(errCode ==  -2){
            if(null != this.loadingView){
                this.loadingView.showError(errMsg);
            }
        }else{
            this.page --;
            //使用loadingView展示错误
            if(null != this.loadingView){
                this.loadingView.showMessage(errMsg);
            }
        }
    }

    @Override
    public void showLoading(boolean isLoadMore) {

        if(adapter != null){
            //如果当前加载数据为空
            if(this.adapter.getData().size() == 0){
                //第一次加载 使用加载的Loading效果
                if(this.loadingView != null){
                    this.loadingView.showLoading();
                }
            }else{
                //如果已经有数据了 使用下拉刷新的提示效果
                if(null != this.swipeRefresh){
                    this.swipeRefresh.setRefreshing(true);
                }
            }

            // The footer text changes only for load-more requests, and only once the footer
            // exists.
            if(isLoadMore){
                //修改加载更多的提示信息
                if(this.footerView != null){
                    this.footerView.setLoadingText("处理中...");
                }
            }
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // Does nothing while a request is in flight.
        if(presenter == null || presenter.isLoading()){
            return ;
        }
        // A list that already has items is not reloaded, so returning to a tab keeps its loaded
        // pages.
        if(adapter != null && adapter.getData().size() == 0){
            this.page = 1;
            this.presenter.requestApps(this.targetId,this.page);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_apps;
    }
}
