/*
 * Shows the featured ad page: the first page requests the ad template list when its view is built,
 * while later pages wait in DATA_DELAY. loadAdTemplates shows the loading view and, for a primary
 * page or for page 0 during a restart, the loading dialog, then passes the response to
 * FeaturedAdCallback. reloadData repeats the request only after onDataEvent has stored a config.
 */
package com.synerel.vstv.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.synerel.vstv.AppInstance;
import com.synerel.vstv.R;
import com.synerel.vstv.data.DataService;
import com.synerel.vstv.data.model.ConfigInfo;
import com.synerel.vstv.ui.product.model.ImageItem;
import com.synerel.vstv.view.LoadingDialogHelper;

/**
 * Main页子Fragment
 */
public class MainFeaturedFragment extends MainPageBaseFragment
{
    View rootView;
    RelativeLayout successLayout;
    View loadingLayout;

    private ConfigInfo config;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.main_fragment_featured, container, false);
        successLayout = (RelativeLayout) rootView.findViewById(R.id.success_layout);
        loadingLayout = rootView.findViewById(R.id.page_loading_layout);

        // successLayout is the content view and page_loading_layout is the loading view that the
        // base class swaps between.
        bindViews(successLayout, loadingLayout);
        if(pageIndex == 0) loadAdTemplates();
        else showLoadingDelayed();

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
    }

    
    @Override
    public void reloadData()
    {
        if(config != null) loadAdTemplates();
    }


    @Override
    public void onDataEvent(ImageItem data)
    {
        config = (ConfigInfo)data.data;
    }


    private void loadAdTemplates()
    {
        showLoading();
        if (isPrimary || AppInstance.restarting && pageIndex == 0)
        {
            LoadingDialogHelper.show2(getActivity());
        }

        DataService.getAdTemplateListV1(context, new FeaturedAdCallback(this));
    }
}
