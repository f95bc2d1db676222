package com.synerel.sdk.base;

/**
 * base项目中的资源id引用
 */
public final class R {
	public static final class string {
        public static final int app_name = 0x7f0a0008;
    }
	
	public static final class id{
		public static final int glide_tag_id = 0x7f080000;
	}
}
