/*
 * Three-level category tree: a top-level CategoryInfo holds CategorySecondInfo children, and each
 * of those holds CategoryThirdInfo leaves. Every level has the same id, name and image fields. All
 * nested types are Serializable, so the whole tree serializes with its root.
 */
package com.synerel.vstv.data.model;

import java.io.Serializable;

public class CategoryInfo implements Serializable {
	
	public CategoryInfo() {
	}
	
	public static class CategoryBrandInfo implements Serializable {
		
		public String	sn;
		public String	logo;
		public String	name;
	}
	
	public static class CategorySecondInfo implements Serializable {
		
		public CategorySecondInfo() {
		}
		
		public long						cate_id;
		public String					cate_name;
		public String					image;
		public CategoryThirdInfo[]	children;
	}
	
	public static class CategoryThirdInfo implements Serializable {
		
		public long	cate_id;
		public String	cate_name;
		public String	image;
	}
	
	public long						cate_id;
	public String					cate_name;
	public String					image;
	public CategorySecondInfo[]	children;
}
