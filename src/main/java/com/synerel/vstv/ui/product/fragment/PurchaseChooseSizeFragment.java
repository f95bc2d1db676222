/*
 * Shows a product's title and a grid of size buttons so the viewer can pick a size before scanning
 * to buy. onCreate reads the product model from the arguments and derives the product, goods,
 * brand and QR values. onActivityCreated sets the title, attaches a SizeAdapter to the grid and
 * requests the size detail. The adapter marks in-stock sizes through focus and click, and shares
 * selectedSize with the fragment, which shows it through showSelectedSize.
 */
package com.synerel.vstv.ui.product.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.util.StringUtils;
import com.synerel.vstv.R;
import com.synerel.vstv.data.DataService;
import com.synerel.vstv.data.ProductSizeDetailService;
import com.synerel.vstv.data.model.BaseProdctDetail;
import com.synerel.vstv.data.model.CategoryProductDetail;
import com.synerel.vstv.data.model.ProductDetail;
import com.synerel.vstv.data.model.ProductSize;
import com.synerel.vstv.utils.HintUtils;
import com.synerel.vstv.utils.ToastUtils;
import com.synerel.vstv.utils.ViewHolder;
import com.synerel.vstv.view.CachedItemView;
import com.synerel.vstv.view.LoadingDialog;

import java.util.HashMap;
import java.util.WeakHashMap;

public class PurchaseChooseSizeFragment extends PurchaseBaseFragment {
	private TextView productNameText;
	private TextView tipText;
	private TextView sizeTipText;
	private GridView gridView;
	private SizeAdapter adapter;
	private ImageView qrImage;
	private Bitmap logoBitmap;
	private FrameLayout sizesContainer;
	private View rootView;
	/**
	 * Starts as an empty BaseProdctDetail and is replaced from whichever serialized model the
	 * arguments carry.
	 */
	public BaseProdctDetail productDetail;
	long productId;
	/**
	 * Written both by the adapter's listeners and by the fragment; showSelectedSize(null) falls
	 * back to it.
	 */
	ProductSize selectedSize;
	/**
	 * getView reads names and stock from this array but takes its count from the adapter's own
	 * sizes, so both must hold the same sizes in the same order.
	 */
	ProductSize[] sizes;
	private LinearLayout sizeChooseLayout;
	private String goodsId;
	private String brandId;
	HashMap<String, HashMap<String, String>> sizeDetails;
	private String qrUrl;
	private boolean sizesLoaded = false;
	/**
	 * Set to false when goodsId or brandId is empty.
	 */
	private boolean dataValid = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		productDetail = new BaseProdctDetail();
		Bundle bundle = getArguments();
		if (bundle == null) {
			ToastUtils.show(getActivity(), R.string.fail_to_get_data);
		}

		// The key is the model class's simple name; ProductDetail is checked first, so it wins if
		// both keys are present.
		if (bundle.containsKey(ProductDetail.class.getSimpleName())) {
			ProductDetail temp = (ProductDetail) bundle.getSerializable(ProductDetail.class.getSimpleName());
			productDetail = productDetail.getProductDetail(temp);
		} else if (bundle.containsKey(CategoryProductDetail.class.getSimpleName())) {
			CategoryProductDetail temp = (CategoryProductDetail) bundle
					.getSerializable(CategoryProductDetail.class.getSimpleName());
			productDetail = productDetail.getProductDetail(temp);
		}
		if (productDetail == null) {
			ToastUtils.show(getActivity(), R.string.fail_to_get_data);
		}
		// sProductId must hold a decimal long, otherwise parseLong throws NumberFormatException.
		productId = Long.parseLong(productDetail.sProductId);
		goodsId = productDetail.sGoodsId;
		brandId = productDetail.sBrandId;
		qrUrl = productDetail.sQRUrl;
		if (StringUtils.isEmpty(goodsId) || StringUtils.isEmpty(brandId)) {
			dataValid = false;
		}
		// This check drives only the toast and also covers a missing QR URL.
		if (StringUtils.isBlank(goodsId) || StringUtils.isBlank(brandId) || StringUtils.isBlank(qrUrl)) {
			ToastUtils.show(getActivity(), R.string.fail_to_get_data);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.purchase_choose_size_layout, container, false);
		sizesContainer = (FrameLayout) rootView.findViewById(R.id.sizes_container);
		sizeTipText = (TextView) rootView.findViewById(R.id.txt_tip_for_size);
		tipText = (TextView) rootView.findViewById(R.id.txt_tip);
		qrImage = (ImageView) rootView.findViewById(R.id.QRimg);
		sizeChooseLayout = (LinearLayout) rootView.findViewById(R.id.size_choose_layout);
		productNameText = (TextView) rootView.findViewById(R.id.txt_product_name);
		gridView = (GridView) rootView.findViewById(R.id.grid_view);
		((TextView) rootView.findViewById(R.id.purchase_choose_scan_hint)).setText(HintUtils.getScanHint());
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.weixin_logo);

		String prdName = productDetail.sProductName;
		String prdSlogan = productDetail.sProductSlogan;
		if (StringUtils.isEmpty(prdName)) {
			prdName = null;
		}
		// The slogan is appended with its spaces removed, e.g. "Shirt" and "Summer sale" give
		// "ShirtSummersale". With no name the slogan is used as is, spaces kept.
		if (!StringUtils.isEmpty(prdSlogan)) {
			if (prdName != null) {
				prdName += prdSlogan.replace(" ", "");
			} else {
				prdName = prdSlogan;
			}
		}

		// When both name and slogan are empty the layout's own text stays.
		if (!StringUtils.isEmpty(prdName))
			productNameText.setText(prdName);
		try {
			// An empty drawable replaces the grid selector, so a selected size shows only through
			// the button backgrounds.
			gridView.setSelector(new ColorDrawable());
			// The adapter is attached before the request starts, so it already exists when results
			// arrive.
			adapter = new SizeAdapter(context);
			gridView.setAdapter(adapter);
			// 加载产品的尺码详情
			this.loadSizeDetail();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the loading dialog, then requests the size list for productId through a callback that
	 * holds this fragment.
	 */
	protected void loadSizes() {
		LoadingDialog.show(context);
		DataService.getProductSizeList(context, productId, new ChooseSizeListCallback(this));
	}

	/**
	 * Size detail is keyed by goodsId, unlike the size list, which uses productId.
	 */
	public void loadSizeDetail() {
		ProductSizeDetailService.getProductSizeDetail(context, goodsId, new SizeDetailCallback(this));
	}

	class SizeAdapter extends BaseAdapter {

		Context context;
		/**
		 * -1 means no size chosen yet; focusedPosition starts from the same value.
		 */
		int selectedPosition = -1;
		int focusedPosition = selectedPosition;
		Button selectedButton;
		private ProductSize[] sizes;
		/**
		 * Only the first in-stock row bound is compared with selectedSize. If it matches, that row
		 * is highlighted and scrolled into view; the flag is cleared either way.
		 */
		private boolean firstBind = true;
		WeakHashMap<Integer, CachedItemView> viewCache = new WeakHashMap<Integer, CachedItemView>();

		@Override
		public int getCount() {
			return sizes == null ? 0 : sizes.length;
		}

		@Override
		public Object getItem(int position) {
			return sizes == null ? null : sizes[position];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public SizeAdapter(Context context) {
			this.context = context;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ProductSize size = sizes[position];
			View view = null;
			// Rows are inflated once and then recycled; the ViewHolder is stored as the tag so the
			// button and description lookups are reused.
			if (convertView == null) {
				view = LayoutInflater.from(PurchaseChooseSizeFragment.this.context).inflate(R.layout.size_info_item,
						parent, false);
				// The row itself is disabled; focus and clicks are wired on btnSize.
				view.setEnabled(false);
				view.setTag(new ViewHolder(view));
			} else {
				view = convertView;
			}

			ViewHolder holder = (ViewHolder) view.getTag();
			final Button btnSize = (Button) holder.getView(R.id.btn_size);
			final TextView txtDes = (TextView) holder.getView(R.id.txt_des);
			btnSize.setText(PurchaseChooseSizeFragment.this.sizes[position].name);
			btnSize.setFocusable(true);
			// 有尺码
			if (PurchaseChooseSizeFragment.this.sizes[position].leavings > 0) {
				if (firstBind) {
					// 高亮已选尺码
					if (selectedSize != null && selectedSize.sizeId.equals(size.sizeId)) {
						btnSize.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sizebox_pinkhover));
						focusedPosition = position;
						selectedButton = btnSize;
						// Posted so it runs after layout. The button's rect is moved into
						// sizeChooseLayout coordinates, and that layout is asked to bring it on
						// screen.
						selectedButton.post(new Runnable() {

							@Override
							public void run() {
								Rect focusedRect = new Rect();
								selectedButton.getDrawingRect(focusedRect);
								sizeChooseLayout.offsetDescendantRectToMyCoords(selectedButton, focusedRect);
								sizeChooseLayout.requestChildRectangleOnScreen(selectedButton, focusedRect, false);
							}
						});
					}
					firstBind = false;
				}
				txtDes.setVisibility(View.INVISIBLE);
				// A click on the already selected position does nothing. If a button is
				// highlighted, the click only restores that button's normal background. Otherwise
				// the clicked size becomes selected and is shown.
				btnSize.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (selectedPosition == position)
							return;
						if (selectedButton != null) {
							selectedButton.setBackgroundDrawable(context.getResources().getDrawable(
									R.drawable.sizebox_normal));
						} else {
							selectedPosition = position;
							selectedButton = btnSize;
							btnSize.setBackgroundDrawable(context.getResources().getDrawable(
									R.drawable.sizebox_pinkhover));
							PurchaseChooseSizeFragment.this.selectedSize = size;
							showSelectedSize(size);
						}
					}
				});
			}
			// 没有尺码
			else {
				// Out-of-stock sizes show their description, cannot take focus and get the
				// no-stock background.
				txtDes.setVisibility(View.VISIBLE);
				btnSize.setFocusable(false);
				btnSize.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sizebox_normal_no_stock));
			}
			// Set on every row. Focusing an in-stock size shows it; when there is more than one
			// size, the focus also moves the pink highlight and records the position. Focusing an
			// out-of-stock size shows sizes[selectedPosition] again, which expects
			// selectedPosition to be a valid index.
			btnSize.setOnFocusChangeListener(new OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						// not empty
						if (sizes[position].leavings > 0) {
							if (selectedSize == null) {
								// The first in-stock size that gets focus becomes the selection
								// even when it is the only size.
								selectedSize = size;
							}
							showSelectedSize(size);
							if (sizes.length > 1) {
								if (selectedButton != null) {
									selectedButton.setBackgroundDrawable(context.getResources().getDrawable(
											R.drawable.sizebox_normal));
								}
								btnSize.setBackgroundDrawable(context.getResources()
										.getDrawable(R.drawable.sizebox_pinkhover));
								selectedButton = btnSize;
								if (focusedPosition != position)
									focusedPosition = position;
								// Re-focusing the selected position keeps selectedSize as it is.
								if (selectedPosition == position) {
									return;
								}
								selectedPosition = position;
								PurchaseChooseSizeFragment.this.selectedSize = size;
							}
						} else { // empty
							showSelectedSize(sizes[selectedPosition]);
						}
					}
				}
			});
			return view;
		}

		public void setSizes(ProductSize[] sizes) {
			// A null or empty array is ignored and the current list stays.
			if (sizes != null && sizes.length != 0) {
				this.sizes = sizes;
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * A null argument shows the default-size tip with selectedSize's name, so selectedSize must be
	 * set then. Otherwise the choose-size tip is shown. Either way the name is shown in double
	 * quotes.
	 */
	public void showSelectedSize(ProductSize size) {
		if (size == null) {
			size = selectedSize;
			String defaultSizeTip = this.context.getString(R.string.tip_for_default_size);
			sizeTipText.setText(defaultSizeTip);
			tipText.setText("\"" + size.name + "\"");
		} else {
			sizeTipText.setText(this.context.getString(R.string.tip_for_choose_size));
			tipText.setText("\"" + size.name + "\"");
		}
	}

	/**
	 * Returns the first size with stock. If none has stock it returns the last size, and an empty
	 * array gives null. For example, leavings 0, 3, 5 pick the second size, and leavings 0, 0 also
	 * pick the second.
	 */
	final ProductSize findAvailableSize() {
		ProductSize depault = null;
		for (ProductSize size : sizes) {
			depault = size;
			if (size.leavings > 0) {
				depault = size;
				break;
			}
		}
		return depault;
	}

	public void onSizesLoaded(ProductSize[] sizes) {
		// Returns early on a null or empty result; adapter.setSizes also ignores a null or empty
		// array.
		if (sizes == null || sizes.length == 0) {
			return;
		}
		adapter.setSizes(this.sizes);
	}
}
