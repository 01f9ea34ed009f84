package com.dordevo.fashiontailor2.free;

public final class R {
	public static final class attr {
		public static final int ares_attr_default = 0x7f010000;
		public static final int font = 0x7f010001;
		public static final int fontProviderAuthority = 0x7f010002;
		public static final int fontProviderCerts = 0x7f010003;
		public static final int fontProviderFetchStrategy = 0x7f010004;
		public static final int fontProviderFetchTimeout = 0x7f010005;
		public static final int fontProviderPackage = 0x7f010006;
		public static final int fontProviderQuery = 0x7f010007;
		public static final int fontStyle = 0x7f010008;
		public static final int fontWeight = 0x7f010009;
	}
	public static final class bool {
		public static final int abc_action_bar_embed_tabs=0x7f020000;
	}
	public static final class color {
		/** default cancel restart btn color
         */
		public static final int ares_ad_color_cancel_restart_default=0x7f030000;
		/** press cancel restart btn color
         */
		public static final int ares_ad_color_cancel_restart_press=0x7f030001;
		/** restart btn text color
         */
		public static final int ares_ad_color_restart_btn_text=0x7f030002;
		/** default restart btn color
         */
		public static final int ares_ad_color_restart_default=0x7f030003;
		/** press restart btn color
         */
		public static final int ares_ad_color_restart_press=0x7f030004;
		/** restart title color
         */
		public static final int ares_ad_color_restart_title=0x7f030005;
		public static final int ares_color_default_dialog_title=0x7f030006;
		public static final int ares_color_exit_default_bg=0x7f030007;
		public static final int ares_color_gray=0x7f030008;
		public static final int ares_color_gray_default=0x7f030009;
		public static final int ares_color_gray_press=0x7f03000a;
		public static final int ares_color_green_default=0x7f03000b;
		public static final int ares_color_green_press=0x7f03000c;
		public static final int ares_color_secondary=0x7f03000d;
		public static final int notification_action_color_filter=0x7f03000e;
		public static final int notification_icon_bg_color=0x7f03000f;
		public static final int ripple_material_light=0x7f030010;
		public static final int secondary_text_default_material_light=0x7f030011;
	}
	public static final class dimen {
		/** default cancel restart btn width
         */
		public static final int ares_ad_cancel_restart_btn_with=0x7f040000;
		/** restart btn height
         */
		public static final int ares_ad_restart_btn_height=0x7f040001;
		/** default restart btn width
         */
		public static final int ares_ad_restart_btn_with=0x7f040002;
		public static final int ares_dimens_default_dialog_cancel_with=0x7f040003;
		public static final int ares_dimens_default_dialog_confirm_with=0x7f040004;
		public static final int ares_dimens_default_dialog_desc_size=0x7f040005;
		/** default dialog height
         */
		public static final int ares_dimens_default_dialog_height=0x7f040006;
		public static final int ares_dimens_default_dialog_text_size=0x7f040007;
		public static final int ares_dimens_default_dialog_title_size=0x7f040008;
		public static final int ares_exit_btn_height=0x7f040009;
		public static final int ares_exit_btn_with=0x7f04000a;
		public static final int compat_button_inset_horizontal_material=0x7f04000b;
		public static final int compat_button_inset_vertical_material=0x7f04000c;
		public static final int compat_button_padding_horizontal_material=0x7f04000d;
		public static final int compat_button_padding_vertical_material=0x7f04000e;
		public static final int compat_control_corner_material=0x7f04000f;
		public static final int notification_action_icon_size=0x7f040010;
		public static final int notification_action_text_size=0x7f040011;
		public static final int notification_big_circle_margin=0x7f040012;
		public static final int notification_content_margin_start=0x7f040013;
		public static final int notification_large_icon_height=0x7f040014;
		public static final int notification_large_icon_width=0x7f040015;
		public static final int notification_main_column_padding_top=0x7f040016;
		public static final int notification_media_narrow_margin=0x7f040017;
		public static final int notification_right_icon_size=0x7f040018;
		public static final int notification_right_side_padding_top=0x7f040019;
		public static final int notification_small_icon_background_padding=0x7f04001a;
		public static final int notification_small_icon_size_as_large=0x7f04001b;
		public static final int notification_subtext_size=0x7f04001c;
		public static final int notification_top_pad=0x7f04001d;
		public static final int notification_top_pad_large_text=0x7f04001e;
	}
	public static final class drawable {
		/** cancel default btn selector
         */
		public static final int ares_ad_selector_btn_cancel_restart=0x7f050000;
		/** restart default btn selector
         */
		public static final int ares_ad_selector_btn_restart=0x7f050001;
		/** cancel default btn shape
         */
		public static final int ares_ad_shape_cancel_restart_default=0x7f050002;
		/** cancel press btn shape
         */
		public static final int ares_ad_shape_cancel_restart_press=0x7f050003;
		/** restart bg shape
         */
		public static final int ares_ad_shape_restart_bg=0x7f050004;
		/** restart default btn shape
         */
		public static final int ares_ad_shape_restart_default=0x7f050005;
		/** restart press btn shape
         */
		public static final int ares_ad_shape_restart_press=0x7f050006;
		public static final int ares_ic_close=0x7f050007;
		public static final int ares_native_splash_ad_bg=0x7f050008;
		public static final int ares_selector_btn_gray=0x7f050009;
		public static final int ares_selector_btn_green=0x7f05000a;
		public static final int ares_shape_exit_default_bg=0x7f05000b;
		public static final int ares_shape_gray_default=0x7f05000c;
		public static final int ares_shape_gray_press=0x7f05000d;
		public static final int ares_shape_green_default=0x7f05000e;
		public static final int ares_shape_green_press=0x7f05000f;
		public static final int icon=0x7f050010;
		public static final int notification_action_background=0x7f050011;
		public static final int notification_bg=0x7f050012;
		public static final int notification_bg_low=0x7f050013;
		public static final int notification_bg_low_normal=0x7f050014;
		public static final int notification_bg_low_pressed=0x7f050015;
		public static final int notification_bg_normal=0x7f050016;
		public static final int notification_bg_normal_pressed=0x7f050017;
		public static final int notification_icon_background=0x7f050018;
		public static final int notification_template_icon_bg=0x7f050019;
		public static final int notification_template_icon_low_bg=0x7f05001a;
		public static final int notification_tile_bg=0x7f05001b;
		public static final int notify_panel_notification_icon_bg=0x7f05001c;
	}
	public static final class id {
		public static final int action_container=0x7f060000;
		public static final int action_divider=0x7f060001;
		public static final int action_image=0x7f060002;
		public static final int action_text=0x7f060003;
		public static final int actions=0x7f060004;
		/** btn_cancel_restart id
         */
		public static final int ares_ad_btn_cancel_restart=0x7f060005;
		/** btn_restart id
         */
		public static final int ares_ad_btn_restart=0x7f060006;
		public static final int ares_btn_default_dialog_cancel=0x7f060007;
		public static final int ares_btn_default_dialog_confirm=0x7f060008;
		public static final int ares_btn_exit_no=0x7f060009;
		public static final int ares_btn_exit_yes=0x7f06000a;
		public static final int ares_iv_default_dialog_close=0x7f06000b;
		public static final int ares_privacy_policy=0x7f06000c;
		public static final int ares_privacy_policy_cancel=0x7f06000d;
		/** 隐私协议 checkbox 相关id
         */
		public static final int ares_privacy_policy_checkbox=0x7f06000e;
		public static final int ares_privacy_policy_confirm=0x7f06000f;
		public static final int ares_privacy_policy_container=0x7f060010;
		public static final int ares_privacy_policy_content=0x7f060011;
		public static final int ares_privacy_policy_detail_close=0x7f060012;
		public static final int ares_privacy_policy_detail_web=0x7f060013;
		public static final int ares_privacy_policy_protocol=0x7f060014;
		public static final int ares_privacy_policy_title=0x7f060015;
		/** default dialog id
         */
		public static final int ares_tv_default_dialog_message=0x7f060016;
		public static final int ares_tv_default_dialog_title=0x7f060017;
		public static final int async=0x7f060018;
		public static final int blocking=0x7f060019;
		public static final int chronometer=0x7f06001a;
		public static final int forever=0x7f06001b;
		public static final int icon=0x7f06001c;
		public static final int icon_group=0x7f06001d;
		public static final int info=0x7f06001e;
		public static final int italic=0x7f06001f;
		public static final int line1=0x7f060020;
		public static final int line3=0x7f060021;
		public static final int normal=0x7f060022;
		public static final int notification_background=0x7f060023;
		public static final int notification_main_column=0x7f060024;
		public static final int notification_main_column_container=0x7f060025;
		public static final int right_icon=0x7f060026;
		public static final int right_side=0x7f060027;
		public static final int tag_transition_group=0x7f060028;
		public static final int text=0x7f060029;
		public static final int text2=0x7f06002a;
		public static final int time=0x7f06002b;
		public static final int title=0x7f06002c;
	}
	public static final class integer {
		public static final int status_bar_notification_info_maxnum=0x7f070000;
	}
	public static final class layout {
		/** restart layout
         */
		public static final int ares_ad_restart=0x7f080000;
		public static final int ares_dialog_default=0x7f080001;
		public static final int ares_dialog_privacy_policy=0x7f080002;
		public static final int ares_dialog_privacy_policy_bottom=0x7f080003;
		public static final int ares_dialog_privacy_policy_content=0x7f080004;
		public static final int ares_dialog_privacy_policy_detail=0x7f080005;
		public static final int ares_exit_default=0x7f080006;
		public static final int notification_action=0x7f080007;
		public static final int notification_action_tombstone=0x7f080008;
		public static final int notification_template_custom_big=0x7f080009;
		public static final int notification_template_icon_group=0x7f08000a;
		public static final int notification_template_part_chronometer=0x7f08000b;
		public static final int notification_template_part_time=0x7f08000c;
	}
	public static final class string {
		public static final int app_name=0x7f090000;
		/** cancel restart button text
         */
		public static final int ares_ad_cancel_restart=0x7f090001;
		/** restart button text
         */
		public static final int ares_ad_restart=0x7f090002;
		/** restart dialog tips
         */
		public static final int ares_ad_restart_tips=0x7f090003;
		/** restart dialog title
         */
		public static final int ares_ad_restart_title=0x7f090004;
		public static final int ares_exit_game=0x7f090005;
		public static final int ares_exit_tips=0x7f090006;
		public static final int ares_no=0x7f090007;
		/** 隐私政策弹框 string id
         */
		public static final int ares_privacy_policy_agree=0x7f090008;
		public static final int ares_privacy_policy_cancel=0x7f090009;
		public static final int ares_privacy_policy_confirm=0x7f09000a;
		public static final int ares_privacy_policy_content=0x7f09000b;
		public static final int ares_privacy_policy_tips=0x7f09000c;
		public static final int ares_yes=0x7f09000d;
		public static final int status_bar_notification_info_overflow=0x7f09000e;
	}
	public static final class style {
		public static final int TextAppearance_Compat_Notification=0x7f0a0000;
		public static final int TextAppearance_Compat_Notification_Info=0x7f0a0001;
		public static final int TextAppearance_Compat_Notification_Line2=0x7f0a0002;
		public static final int TextAppearance_Compat_Notification_Time=0x7f0a0003;
		public static final int TextAppearance_Compat_Notification_Title=0x7f0a0004;
		public static final int Widget_Compat_NotificationActionContainer=0x7f0a0005;
		public static final int Widget_Compat_NotificationActionText=0x7f0a0006;
		/** restart dialog style
         */
		public static final int ares_ad_restart_style=0x7f0a0007;
		public static final int ares_exit_dialog_style=0x7f0a0008;
		/** 隐私政策弹框 style
         */
		public static final int ares_privacy_policy_dialog_style=0x7f0a0009;
	}
	public static final class styleable {
		/** Attributes that can be used with a FontFamily.
	       <p>Includes the following attributes:</p>
	       <table>
	       <colgroup align="left" />
	       <colgroup align="left" />
	       <tr><th>Attribute</th><th>Description</th></tr>
	       <tr><td><code>{@link #FontFamily_fontProviderAuthority fontProviderAuthority}</code></td><td></td></tr>
	       <tr><td><code>{@link #FontFamily_fontProviderCerts fontProviderCerts}</code></td><td></td></tr>
	       <tr><td><code>{@link #FontFamily_fontProviderFetchStrategy fontProviderFetchStrategy}</code></td><td></td></tr>
	       <tr><td><code>{@link #FontFamily_fontProviderFetchTimeout fontProviderFetchTimeout}</code></td><td></td></tr>
	       <tr><td><code>{@link #FontFamily_fontProviderPackage fontProviderPackage}</code></td><td></td></tr>
	       <tr><td><code>{@link #FontFamily_fontProviderQuery fontProviderQuery}</code></td><td></td></tr>
	       </table>
	       @see #FontFamily_fontProviderAuthority
	       @see #FontFamily_fontProviderCerts
	       @see #FontFamily_fontProviderFetchStrategy
	       @see #FontFamily_fontProviderFetchTimeout
	       @see #FontFamily_fontProviderPackage
	       @see #FontFamily_fontProviderQuery
    	 */
		public static final int[] FontFamily={
			0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005,
			0x7f010006, 0x7f010007
		};
		/** <p>This symbol is the offset where the {@link R.attr#fontProviderAuthority}
	  attribute's value can be found in the {@link #FontFamily} array.
	  */
		public static final int FontFamily_fontProviderAuthority=0;
		/** <p>This symbol is the offset where the {@link R.attr#fontProviderCerts}
	  attribute's value can be found in the {@link #FontFamily} array.
	  */
		public static final int FontFamily_fontProviderCerts=1;
		/** <p>This symbol is the offset where the {@link R.attr#fontProviderFetchStrategy}
	  attribute's value can be found in the {@link #FontFamily} array.
	  */
		public static final int FontFamily_fontProviderFetchStrategy=2;
		/** <p>This symbol is the offset where the {@link R.attr#fontProviderFetchTimeout}
	  attribute's value can be found in the {@link #FontFamily} array.
	  */
		public static final int FontFamily_fontProviderFetchTimeout=3;
		/** <p>This symbol is the offset where the {@link R.attr#fontProviderPackage}
	  attribute's value can be found in the {@link #FontFamily} array.
	  */
		public static final int FontFamily_fontProviderPackage=4;
		/** <p>This symbol is the offset where the {@link R.attr#fontProviderQuery}
	  attribute's value can be found in the {@link #FontFamily} array.
	  */
		public static final int FontFamily_fontProviderQuery=5;
		/** Attributes that can be used with a FontFamilyFont.
	       <p>Includes the following attributes:</p>
	       <table>
	       <colgroup align="left" />
	       <colgroup align="left" />
	       <tr><th>Attribute</th><th>Description</th></tr>
	       <tr><td><code>{@link #FontFamilyFont_android_font android:font}</code></td><td></td></tr>
	       <tr><td><code>{@link #FontFamilyFont_android_fontStyle android:fontStyle}</code></td><td></td></tr>
	       <tr><td><code>{@link #FontFamilyFont_android_fontWeight android:fontWeight}</code></td><td></td></tr>
	       <tr><td><code>{@link #FontFamilyFont_font font}</code></td><td></td></tr>
	       <tr><td><code>{@link #FontFamilyFont_fontStyle fontStyle}</code></td><td></td></tr>
	       <tr><td><code>{@link #FontFamilyFont_fontWeight fontWeight}</code></td><td></td></tr>
	       </table>
	       @see #FontFamilyFont_android_font
	       @see #FontFamilyFont_android_fontStyle
	       @see #FontFamilyFont_android_fontWeight
	       @see #FontFamilyFont_font
	       @see #FontFamilyFont_fontStyle
	       @see #FontFamilyFont_fontWeight
    	 */
		public static final int[] FontFamilyFont={
			0x01010532, 0x01010533, 0x0101053f, 0x7f010001,
			0x7f010008, 0x7f010009
		};
		/** <p>This symbol is the offset where the {@link android.R.attr#font}
	  attribute's value can be found in the {@link #FontFamilyFont} array.
	  @attr name android:font
	  */
		public static final int FontFamilyFont_android_font=0;
		/** <p>This symbol is the offset where the {@link android.R.attr#fontWeight}
	  attribute's value can be found in the {@link #FontFamilyFont} array.
	  @attr name android:fontWeight
	  */
		public static final int FontFamilyFont_android_fontWeight=1;
		/** <p>This symbol is the offset where the {@link android.R.attr#fontStyle}
	  attribute's value can be found in the {@link #FontFamilyFont} array.
	  @attr name android:fontStyle
	  */
		public static final int FontFamilyFont_android_fontStyle=2;
		/** <p>This symbol is the offset where the {@link R.attr#font}
	  attribute's value can be found in the {@link #FontFamilyFont} array.
	  */
		public static final int FontFamilyFont_font=3;
		/** <p>This symbol is the offset where the {@link R.attr#fontStyle}
	  attribute's value can be found in the {@link #FontFamilyFont} array.
	  */
		public static final int FontFamilyFont_fontStyle=4;
		/** <p>This symbol is the offset where the {@link R.attr#fontWeight}
	  attribute's value can be found in the {@link #FontFamilyFont} array.
	  */
		public static final int FontFamilyFont_fontWeight=5;
	}
}
