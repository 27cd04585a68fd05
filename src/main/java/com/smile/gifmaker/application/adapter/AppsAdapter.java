package com.smile.gifmaker.application.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.smile.gifmaker.application.entity.App;
import com.stash.misuse.fault.R;

import java.util.List;

/**
 * Binds each App to the item_app layout, putting its name in app_name and its description in
 * app_desc, using the holder's chained setters.
 */
public class AppsAdapter extends BaseQuickAdapter<App, BaseViewHolder> {

    public AppsAdapter(List<App> data) {
        super(R.layout.item_app, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, App app) {
        holder.setText(R.id.app_name, app.getName()).setText(R.id.app_desc, app.getDesc());
    }
}
