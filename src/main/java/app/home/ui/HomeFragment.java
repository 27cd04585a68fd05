/*
 * Builds the home screen: a collapsing app bar that holds the user's avatar, nickname and
 * login-status icon, above a tab row whose pages are AppsFragment instances, one per entry in the
 * config's apps tab list. initViews creates the pager pages, links the tabs to the pager and then
 * calls setupTabs, which replaces each tab with an inflated custom view. A tab listener keeps the
 * bold 16 dp selected style and the normal 14 dp unselected style in step with setupTabs. The
 * fragment registers itself as the app bar offset listener to switch the status bar mode, and
 * removes itself in onDestroyView. initData and updateUserStatus read the login state and profile
 * from UserManager.
 */
package app.home.ui;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.client.core.base.BaseMvpFragment;
import app.client.core.base.HomePagerAdapter;
import app.client.core.user.manager.UserManager;
import lib.book.app.config.AppConfigStore;
import app.client.core.util.DisplayInfo;
import app.client.core.util.ImageLoader;
import app.client.core.util.StatusBarHelper;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.smile.gifmaker.application.ui.view.AppsRecomendView;
import com.smile.gifmaker.main.entity.MainTab;
import com.stash.misuse.fault.R;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseMvpFragment implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Set when the bar is fully expanded, so dark mode is switched on only once, on the first move
     * away from the top.
     */
    public boolean atTop = false;

    public ViewPager viewPager;

    public AppBarLayout appBarLayout;


    @Override
    public void initViews() {

        appBarLayout = (AppBarLayout) findView(R.id.bar_layout);
        appBarLayout.addOnOffsetChangedListener(this);
        View statusBar = findView(R.id.status_bar);
        // The spacer takes the system status bar height, and the collapsing toolbar's minimum
        // height is the same, so the collapsed bar still covers the status bar area.
        statusBar.getLayoutParams().height = DisplayInfo.getInstance().getStatusBarHeight(this.getContext());
        CollapsingToolbarLayout collapse_toolbar = (CollapsingToolbarLayout) findView(R.id.collapse_toolbar);
        collapse_toolbar.setMinimumHeight(DisplayInfo.getInstance().getStatusBarHeight(this.getContext()));
        TabLayout tabLayout = (TabLayout) findView(R.id.tab_layout);
        viewPager = (ViewPager) findView(R.id.view_pager);
        List<MainTab> appsTabs = AppConfigStore.getInstance().getConfig().getApps_tab();
        List<Fragment> appFragments = new ArrayList<Fragment>();
        // With a null or empty tab list, no adapter or tabs are set up and the pager stays empty.
        if(appsTabs != null && appsTabs.size() > 0){
            for(int i = 0; i < appsTabs.size(); i++){
                // Each page gets its tab's target id, which the AppsFragment constructor stores in
                // its arguments.
                AppsFragment appsFragment = new AppsFragment(appsTabs.get(i).getTarget_id());
                appFragments.add(appsFragment);
            }
            // Restyles only tabs whose custom view has a tab_text child; the sizes and typefaces
            // match the ones setupTabs applies, so a selected tab looks the same before and after
            // switching.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    View customerView = tab.getCustomView();
                    if(customerView != null && customerView.findViewById(R.id.tab_text) != null){
                        TextView tv_text = customerView.findViewById(R.id.tab_text);
                        tv_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        tv_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayInfo.getInstance().dp(16));
                        tv_text.setSelected(true);
                        View tab_indicator = customerView.findViewById(R.id.tab_indicator);
                        tab_indicator.setSelected(true);
                    }
                }
                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    View customerView = tab.getCustomView();
                    if(customerView != null && customerView.findViewById(R.id.tab_text) != null){
                        TextView tv_text = customerView.findViewById(R.id.tab_text);
                        tv_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        tv_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayInfo.getInstance().dp(14));
                        tv_text.setSelected(false);
                        View tab_indicator = customerView.findViewById(R.id.tab_indicator);
                        tab_indicator.setSelected(false);
                    }
                }
                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            HomePagerAdapter adapter = new HomePagerAdapter(this.getChildFragmentManager(),appFragments);
            this.viewPager.setAdapter(adapter);
            // ViewPager keeps this many pages on each side of the current one, so a limit equal to
            // the tab count, for example 4, keeps every AppsFragment and its loaded list alive.
            this.viewPager.setOffscreenPageLimit(appFragments.size());
            this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            // setupWithViewPager creates the tabs from the adapter, so it must run before
            // setupTabs, which fetches each tab by index.
            tabLayout.setupWithViewPager(viewPager);
            // Position 0 is styled as selected here, which matches the pager's starting page set
            // just below.
            setupTabs(tabLayout,appsTabs,0);

            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Expects tabLayout to hold a tab at every index from 0 to tabs.size() - 1; the tab at
     * defaultPos gets the selected style and every other tab gets the unselected one.
     */
    public final void setupTabs(TabLayout tabLayout,List<MainTab> tabs,int defaultPos){

        //Default Tag Layout,defaultPos默认被选中的item
        LayoutInflater layoutInflater = this.getLayoutInflater();
        for(int i = 0; i < tabs.size() ; i++){
            //初始化默认的Tab
            View customView = layoutInflater.inflate(R.layout.tab_home_item,null);
            customView.findViewById(R.id.tab_root_view).setMinimumWidth(DisplayInfo.getInstance().dp(32));
            TextView tv_text = customView.findViewById(R.id.tab_text);
            tv_text.setText(tabs.get(i).getText());
            View tab_indicator = customView.findViewById(R.id.tab_indicator);

            ViewGroup.LayoutParams tab_indicator_layout_params = tab_indicator.getLayoutParams();

            // The indicator is fixed at 32 by 8 dp, and the tab root has a minimum width of 32 dp.
            tab_indicator_layout_params.width = DisplayInfo.getInstance().dp(32);
            tab_indicator_layout_params.height = DisplayInfo.getInstance().dp(8);

            if(i == defaultPos){
                //默认选中的item对应的字体显示和指示器的显示
                tv_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayInfo.getInstance().dp(16));
                tv_text.setSelected(true);
                tab_indicator.setSelected(true);
            }else{
                //非默认项中指示器不显示并且字体显示小一点
                tv_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayInfo.getInstance().dp(14));
                tv_text.setSelected(false);
                tab_indicator.setSelected(false);
            }
            tabLayout.getTabAt(i).setCustomView(customView);
        }
    }


    //bar_layout的滚动监听回调
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // After the fragment is detached, getActivity returns null and the status bar is left
        // unchanged.
        if(this.getActivity() != null){
            // An offset of 0 means fully expanded. For example, a move from 0 to -10 switches dark
            // mode on once, and a later move to -20 makes no call because atTop is already false.
            if(verticalOffset == 0){
                //显示最顶部
                this.atTop = true;
                StatusBarHelper.getInstance().setStatusBarDarkMode(false,this.getActivity());
            }else{
                if(atTop){
                    StatusBarHelper.getInstance().setStatusBarDarkMode(true,this.getActivity());
                }
                this.atTop = false;
            }
        }
    }

    @Override
    public void updateUserStatus() {
        super.updateUserStatus();
        // The status icon is visible only while the user is logged in.
        ImageView ic_user_status = (ImageView) this.findView(R.id.ic_user_status);
        ic_user_status.setVisibility(UserManager.getInstance().isLogin() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(this.appBarLayout != null){
            //置空需要减掉对应的监听器
            this.appBarLayout.removeOnOffsetChangedListener(this);
        }
    }

    @Override
    public void initData() {
        // Fills the header from UserManager's current login state, avatar and nickname, then
        // refreshes the recommended apps view.
        ImageView ic_user_status = (ImageView) this.findView(R.id.ic_user_status);
        ic_user_status.setVisibility(UserManager.getInstance().isLogin() ? View.VISIBLE : View.GONE);
        ImageView ic_avatar = (ImageView) this.findView(R.id.ic_avatar);
        ImageLoader.getInstance().load(ic_avatar, UserManager.getInstance().getAvatar());
        TextView tv_nickname = (TextView) this.findView(R.id.tv_nickname);
        tv_nickname.setText(UserManager.getInstance().getNickname());
        AppsRecomendView recommendApps = (AppsRecomendView) this.findView(R.id.recommend_apps);
        recommendApps.refresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_index;
    }
}
