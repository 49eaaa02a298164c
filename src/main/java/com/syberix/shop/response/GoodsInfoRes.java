/*
 * Response for the product detail page. Its content holds one product as flat string fields, plus
 * cat_name, the formatted shop price and a gallery list of Goods_gallery images.
 */
package com.syberix.shop.response;

import java.util.List;

/**
 * 商品详情页
 */
public class GoodsInfoRes extends Res {

	public class Goods_gallery {
		public String img_id, img_url, thumb_url, img_desc;
	}

	public class Content {
		/**
		 * All numeric, date and flag values, such as shop_price, promote_start_date and
		 * is_on_sale, are strings and must be parsed before use.
		 */
		public String goods_id, goods_sn, wap_goods_desc, goods_name, goods_brief, goods_desc, keywords, goods_brand
				, goods_thumb, goods_img, original_img, add_time, last_update, sub_title, ori_country,import_tax_grate, kj_pro_id
				, kj_stock, kj_tax, kj_gj_status, gz_stock, gz_pro_id, import_tax_rate, goods_weight, goods_number, warn_number, click_count, rank_integral
				, integral, give_integral, sort_order, sales_num, promote_price, promote_price_org, promote_start_date, promote_end_date
				, contain_num, is_promote, gmt_end_time, shop_price, market_price, formated_import_rate
				, measure_unit, bonus_type_id, bonus_money, brand_id, cat_id, goods_promote_img, is_on_sale, is_shipping
				, is_best, is_new, is_hot, comment_rank, is_uping, kj_customs_status, is_check, is_delete, goods_desc_url, rank_price;
		public String cat_name;
		public List<Goods_gallery> goods_gallery;// 对商品图片的一些描述,点击默认商品图片跳转用
		public String shop_price_formated;
	}

	public Content content;

}
