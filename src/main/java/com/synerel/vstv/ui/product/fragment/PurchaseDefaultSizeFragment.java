/*
 * Shows a product's title and the scan hint for buying without choosing a size. It reuses the
 * choose-size layout with the size section hidden. onCreate reads the product model from the
 * arguments as the choose-size screen does, and onActivityCreated sets the title and then requests
 * the size list through a DefaultSizeListCallback that holds this fragment. setTipText shows a
 * quoted message in the tip field.
 */
package com.synerel.vstv.ui.product.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.util.LogUtils;
import com.synerel.sdk.base.util.StringUtils;
import com.synerel.vstv.R;
import com.synerel.vstv.data.DataService;
import com.synerel.vstv.data.model.BaseProdctDetail;
import com.synerel.vstv.data.model.CategoryProductDetail;
import com.synerel.vstv.data.model.ProductDetail;
import com.synerel.vstv.data.model.ProductSize;
import com.synerel.vstv.utils.HintUtils;
import com.synerel.vstv.utils.ToastUtils;
import com.synerel.vstv.view.TVImageView;

public class PurchaseDefaultSizeFragment extends PurchaseBaseFragment {
	private TextView productNameText;
	private TextView tipText;
	private ImageView qrImage;
	private Bitmap logoBitmap;
	private View view;
	private BaseProdctDetail productDetail;
	private long productId;
	/**
	 * Static, so its value is shared by every instance of this fragment.
	 */
	private static boolean showDefault = true;
	ProductSize selectedSize;
	private String qrUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		productDetail = new BaseProdctDetail();
		Bundle bundle = getArguments();
		if (bundle == null) {
			ToastUtils.show(getActivity(), R.string.fail_to_get_data);
			// Returning here leaves productDetail empty and productId at 0.
			return;
		}

		// ProductDetail is checked before CategoryProductDetail, so it wins if both keys are
		// present.
		if (bundle.containsKey(ProductDetail.class.getSimpleName())) {
			ProductDetail temp = (ProductDetail) bundle.getSerializable(ProductDetail.class.getSimpleName());
			LogUtils.debug("" + temp.productName);
			productDetail = productDetail.getProductDetail(temp);
		} else if (bundle.containsKey(CategoryProductDetail.class.getSimpleName())) {
			CategoryProductDetail temp = (CategoryProductDetail) bundle
					.getSerializable(CategoryProductDetail.class.getSimpleName());
			productDetail = productDetail.getProductDetail(temp);
		}
		// sProductId must parse as a long, or NumberFormatException is thrown.
		productId = Long.parseLong(productDetail.sProductId);
		qrUrl = productDetail.sQRUrl;
		if (StringUtils.isBlank(qrUrl)) {
			ToastUtils.show(getActivity(), R.string.fail_to_get_data);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.purchase_choose_size_layout, container, false);
		// The layout is shared with the choose-size screen; its size-picking section is hidden.
		view.findViewById(R.id.purchase_choose_size_layout).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.purchase_choose_scan_hint)).setText(HintUtils.getScanHint());
		qrImage = (TVImageView) view.findViewById(R.id.QRimg);
		tipText = (TextView) view.findViewById(R.id.txt_tip);
		productNameText = (TextView) view.findViewById(R.id.txt_product_name);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.weixin_logo);

			String prdName = productDetail.sProductName;
			String prdSlogan = productDetail.sProductSlogan;
			// An empty name becomes "" so the slogan can always be appended. A slogan "New in"
			// with no name gives "Newin", and the text is set even when the result is "".
			if (StringUtils.isEmpty(prdName)) {
				prdName = "";
			}
			if (!StringUtils.isEmpty(prdSlogan)) {
				prdName += prdSlogan.replace(" ", "");
			}
			productNameText.setText(prdName);
			// Called inside the try, so failures from the title or the request are printed, not
			// thrown.
			loadSizes();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * An empty message keeps the previous tip; "M" is shown as "M" with its quotes.
	 */
	public void setTipText(String msg) {
		if (!StringUtils.isEmpty(msg)) {
			tipText.setText("\"" + msg + "\"");
		}
	}

	/**
	 * Unlike the choose-size screen, no loading dialog is shown before the request.
	 */
	protected void loadSizes() {
		DataService.getProductSizeList(context, productId, new DefaultSizeListCallback(this));
	}
}
