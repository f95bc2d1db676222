/*
 * Lists feedback types as buttons. At construction it prepares a UserFeedBackInfo filled with the
 * user name, device brand, model, OS release and a version string, plus a UserFeedBack event
 * flagged as feedback. setFeedBackTypes supplies the types from a server response. Each button
 * gets a FeedbackClickListener holding the adapter and its position, and the first bind of
 * position 0 takes focus once.
 */
package com.synerel.vstv.ui.user.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.synerel.sdk.statistics.util.Utils;
import com.synerel.vstv.R;
import com.synerel.vstv.data.Event;
import com.synerel.vstv.data.model.UserFeedBackInfo;
import com.synerel.vstv.data.response.UserFeedBackResponse;
import com.synerel.vstv.shop.UserManager;
import com.synerel.vstv.ui.adapter.BaseRecycleViewAdapter;
import com.synerel.vstv.utils.RecycleViewHolder;

public class UserFeedBackAdapter extends BaseRecycleViewAdapter
{
	UserFeedBackResponse.FeedBack[] feedBackTypes;
	/**
	 * Set after the position-0 button first requests focus, so later rebinds do not pull focus
	 * back to it.
	 */
	private boolean firstFocusDone = false;
	UserFeedBackInfo feedBackInfo = new UserFeedBackInfo();
	Event.UserFeedBack feedBackEvent;

	@Override public RecycleViewHolder onCreateViewHolder(ViewGroup parent,int position) {return inflateViewHolder(parent,position);}


	public UserFeedBackAdapter(Context context)
	{
		super(context);
		feedBackInfo.userName = UserManager.getInstance().getUserName();
		feedBackInfo.tvBrand= Build.BRAND;
		feedBackInfo.tvDeviceModel= Build.MODEL;
		feedBackInfo.tvOsVersion= Build.VERSION.RELEASE;
		feedBackInfo.tvAndroidVersion= Utils.getVersion();

		feedBackEvent=new Event.UserFeedBack();
		feedBackEvent.feedback=true;
	}

	public RecycleViewHolder inflateViewHolder(ViewGroup parent,int position)
	{
		View view = inflater.inflate(R.layout.list_item_feedback,parent,false);
		return new RecycleViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecycleViewHolder holder, final int position)
	{
		holder.itemView.setTag(position);

		int xSpace=(int)context.getResources().getDimension(R.dimen.user_feedback_item_horizontal_space);
		int ySpace=(int)context.getResources().getDimension(R.dimen.user_feedback_item_vertical_space);
		((RecyclerView.LayoutParams)holder.itemView.getLayoutParams()).setMargins(xSpace,ySpace,xSpace,ySpace);
		Button txtContent = (Button) holder.getView(R.id.txt_feedback_value);
		// feedBackTypes is always non-null here, because getItemCount returns 0 while it is null
		// and no bind happens.
		txtContent.setText(feedBackTypes[position].typeValue);
		txtContent.setOnClickListener(new FeedbackClickListener(this,position));


		if(!firstFocusDone&&position==0)
		{
			txtContent.requestFocus();
			firstFocusDone = true;
		}
	}

	@Override
	public int getItemCount()
	{
		return feedBackTypes==null?0:feedBackTypes.length;
	}

	public void setFeedBackTypes(UserFeedBackResponse response)
	{
		// A null response or a null type list keeps the current types and triggers no refresh.
		if(response==null||response.typeList==null) return;
		feedBackTypes = response.typeList;
		notifyDataSetChanged();
	}
}
