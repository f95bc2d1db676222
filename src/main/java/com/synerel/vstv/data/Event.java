package com.synerel.vstv.data;

import com.synerel.vstv.data.model.AddressInfo;
import com.synerel.vstv.data.model.ChannelInfo;
import com.synerel.vstv.data.model.FeaturedVideoInfo;
import com.synerel.vstv.data.model.ShoppingCartInfo;
import com.synerel.vstv.data.model.User;

/**
 * The events posted on the EventBus; subscribers receive them in onEventMainThread(Event.X).
 */
public class Event {

	/* ---------- addresses ---------- */

	/** The cached address list changed. */
	public static class AddressInfoChange {
	}

	/** The address at position was changed on the server. */
	public static class AddressInfoUpdateChange {
		public int position;

		public AddressInfoUpdateChange(int position) {
			this.position = position;
		}
	}

	/** The user picked an address. */
	public static class AddressSelected {
		public int position;
		public AddressInfo info;

		public AddressSelected(int position, AddressInfo info) {
			this.position = position;
			this.info = info;
		}
	}

	/* ---------- shopping cart ---------- */

	/** A cart line changed; info is the cart as the server now has it. */
	public static class CartProductChange {
		public ShoppingCartInfo info;
		public String supplierId;
		public String sizeId;
		/** Row of the supplier in the cart list. */
		public int line;
		/** Position of the product in that supplier's row. */
		public int position;

		CartProductChange(ShoppingCartInfo info, String supplierId, String sizeId, int line, int position) {
			this.info = info;
			this.supplierId = supplierId;
			this.sizeId = sizeId;
			this.line = line;
			this.position = position;
		}
	}

	/** A product was taken out of the cart. */
	public static class DeleteCartProductSuccess extends CartProductChange {
		public DeleteCartProductSuccess(ShoppingCartInfo info, String supplierId, String sizeId, int line,
				int position) {
			super(info, supplierId, sizeId, line, position);
		}
	}

	/** The count of a product in the cart changed. */
	public static class UpdateCartProductNumSuccess extends CartProductChange {
		public UpdateCartProductNumSuccess(ShoppingCartInfo info, String supplierId, String sizeId, int line,
				int position) {
			super(info, supplierId, sizeId, line, position);
		}
	}

	/** The cart is empty now. */
	public static class ShoppingCartInfoEmpty {
	}

	/** The cart should be loaded. */
	public static class LoadShoppingInfo {
	}

	/** The cart changed elsewhere and should be loaded again. */
	public static class RefreshCartInfo {
	}

	/* ---------- orders ---------- */

	/** The order orderSn, shown at position pos of a list, changed (paid, cancelled or timed out). */
	public static class OrderInfoUpdateChange {
		private String orderSn;
		private int pos;

		public OrderInfoUpdateChange(String orderSn, int pos) {
			this.orderSn = orderSn;
			this.pos = pos;
		}

		public String getOrderSn() {
			return orderSn;
		}

		public int getPos() {
			return pos;
		}
	}

	/** The list of unpaid orders changed. */
	public static class NotPayOrderInfoChange {
	}

	/* ---------- user ---------- */

	/** The signed-in user changed (login, logout or another user). */
	public static class UserStateChange {
		public User oldUser;
		public User newUser;

		public UserStateChange(User oldUser, User newUser) {
			this.oldUser = oldUser;
			this.newUser = newUser;
		}
	}

	/** A feedback type was picked: feedback tells whether to send it, type which kind it is. */
	public static class UserFeedBack {
		public enum feedbackType {
			NORMAL, OTHER
		}

		public boolean feedback;
		public feedbackType type;
	}

	/** A new version of the app was downloaded. */
	public static class DownloadUpate {
	}

	/* ---------- main screen and navigation ---------- */

	/** Focus is leaving the navigation bar. */
	public static class NavFocusChange {
	}

	/** The navigation bar should be shown. */
	public static class ShowNavBar {
	}

	/** The navigation bar may take the focus again. */
	public static class NavBarAssignFocus {
	}

	/** A channel item of the navigation bar gained or lost the focus. */
	public static class NavBarChannelItemChange {
		public boolean hasFocus;
		public int navIndex;

		public NavBarChannelItemChange(boolean hasFocus, int navIndex) {
			this.hasFocus = hasFocus;
			this.navIndex = navIndex;
		}
	}

	/** The top navigation layout should drop its background (flag true) or show it. */
	public static class TopNavLayoutChangeBack {
		private boolean flag;

		public TopNavLayoutChangeBack(boolean flag) {
			this.flag = flag;
		}

		public boolean isFlag() {
			return flag;
		}
	}

	/** Shows or hides the sub-channel display, or opens the given channel in it. */
	public static class ShowSubChannel {
		public boolean show;
		public ChannelInfo channel;

		public ShowSubChannel(boolean show) {
			this.show = show;
		}

		public ShowSubChannel(ChannelInfo channel) {
			this.show = true;
			this.channel = channel;
		}
	}

	/** A brand or product was added to the favourites (at x, y on screen) or removed. */
	public static class FavoriteEvent {
		public boolean favorite;
		public int x;
		public int y;

		public FavoriteEvent(boolean favorite, int x, int y) {
			this.favorite = favorite;
			this.x = x;
			this.y = y;
		}
	}

	/** Another page is being opened from the current one. */
	public static class CommonPageJump {
	}

	/* ---------- categories ---------- */

	/** The category at pos, with id cateId, was picked. */
	public static class CategoryClickEvent {
		public int pos;
		public String cateId;

		public CategoryClickEvent(int pos, String cateId) {
			this.pos = pos;
			this.cateId = cateId;
		}
	}

	/* ---------- videos ---------- */

	/** The video at selectPos of the featured list was picked. */
	public static class FeaturedVideoListItemSelect {
		public int selectPos;
		public FeaturedVideoInfo info;

		public FeaturedVideoListItemSelect(int selectPos, FeaturedVideoInfo info) {
			this.selectPos = selectPos;
			this.info = info;
		}
	}

	/** The video at pos stopped at playPosition (ms), where playing is to go on. */
	public static class VideoPlayInfo {
		public int pos;
		public int playPosition;

		public VideoPlayInfo(int pos, int playPosition) {
			this.pos = pos;
			this.playPosition = playPosition;
		}
	}

	/** The list videos may play again (true) or should pause (false). */
	public static class VideoResumeChange {
		public boolean resume;

		public VideoResumeChange(boolean resume) {
			this.resume = resume;
		}
	}

	/** An item of the given type was selected in the featured activity list. */
	public static class OnSelectPosEvent {
		public int type;
	}

	/** The video at pos of the video channel list is playing now. */
	public static class OnVideoChannelSelectPosEvent {
		public int pos;
	}
}
