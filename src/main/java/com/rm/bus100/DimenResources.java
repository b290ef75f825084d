/*
 * Maps each dimension name to a fixed int value through public static final fields, with no
 * methods, shared state or call order involved. Every initializer is a compile-time constant, so
 * the Java compiler copies the number into each class that reads the field; changing a value here
 * has no effect on those classes until they are recompiled too. Fields are declared in ascending
 * character-code order of name, not in order of value, and the values run from 2131230720 to
 * 2131230926. Digits in a name are not its value: textSize_30px holds 2131230914.
 */
package com.rm.bus100;

/**
 * Dimension resources
 *
 */
public final class DimenResources {
	/**
	 * The class is final and has only static final fields, so no value here can change at run
	 * time. With no constructor declared, Java supplies a public no-argument one, so new
	 * DimenResources() compiles but yields an object with no instance state of its own.
	 */
	public static final int abc_action_bar_content_inset_material = 2131230778;
	/**
	 * Order is by name, not value: this field holds 2131230766, lower than the 2131230778 just
	 * above it. Code must not find one constant by adding to or subtracting from a neighbour.
	 */
	public static final int abc_action_bar_default_height_material = 2131230766;
	public static final int abc_action_bar_default_padding_end_material = 2131230779;
	public static final int abc_action_bar_default_padding_start_material = 2131230780;
	public static final int abc_action_bar_icon_vertical_padding_material = 2131230791;
	public static final int abc_action_bar_overflow_padding_end_material = 2131230792;
	public static final int abc_action_bar_overflow_padding_start_material = 2131230793;
	public static final int abc_action_bar_progress_bar_size = 2131230767;
	public static final int abc_action_bar_stacked_max_height = 2131230794;
	public static final int abc_action_bar_stacked_tab_max_width = 2131230795;
	public static final int abc_action_bar_subtitle_bottom_margin_material = 2131230796;
	public static final int abc_action_bar_subtitle_top_margin_material = 2131230797;
	public static final int abc_action_button_min_height_material = 2131230798;
	public static final int abc_action_button_min_width_material = 2131230799;
	public static final int abc_action_button_min_width_overflow_material = 2131230800;
	/**
	 * At 2131230720 this is the smallest value in the class, though fifteen fields are declared
	 * before it. Any int below it matches no field here.
	 */
	public static final int abc_alert_dialog_button_bar_height = 2131230720;
	public static final int abc_button_inset_horizontal_material = 2131230801;
	public static final int abc_button_inset_vertical_material = 2131230802;
	public static final int abc_button_padding_horizontal_material = 2131230803;
	public static final int abc_button_padding_vertical_material = 2131230804;
	/**
	 * Names are case-sensitive and must be matched exactly, mixed case included. Renaming any
	 * field makes every class that names it fail to compile until that class is updated in the
	 * same change.
	 */
	public static final int abc_config_prefDialogWidth = 2131230770;
	public static final int abc_control_corner_material = 2131230805;
	public static final int abc_control_inset_material = 2131230806;
	public static final int abc_control_padding_material = 2131230807;
	public static final int abc_dialog_fixed_height_major = 2131230771;
	public static final int abc_dialog_fixed_height_minor = 2131230772;
	public static final int abc_dialog_fixed_width_major = 2131230773;
	public static final int abc_dialog_fixed_width_minor = 2131230774;
	public static final int abc_dialog_list_padding_vertical_material = 2131230808;
	public static final int abc_dialog_min_width_major = 2131230775;
	public static final int abc_dialog_min_width_minor = 2131230776;
	public static final int abc_dialog_padding_material = 2131230809;
	public static final int abc_dialog_padding_top_material = 2131230810;
	public static final int abc_disabled_alpha_material_dark = 2131230811;
	public static final int abc_disabled_alpha_material_light = 2131230812;
	public static final int abc_dropdownitem_icon_width = 2131230813;
	public static final int abc_dropdownitem_text_padding_left = 2131230814;
	public static final int abc_dropdownitem_text_padding_right = 2131230815;
	public static final int abc_edit_text_inset_bottom_material = 2131230816;
	public static final int abc_edit_text_inset_horizontal_material = 2131230817;
	public static final int abc_edit_text_inset_top_material = 2131230818;
	public static final int abc_floating_window_z = 2131230819;
	public static final int abc_list_item_padding_horizontal_material = 2131230820;
	public static final int abc_panel_menu_list_width = 2131230821;
	public static final int abc_search_view_preferred_width = 2131230822;
	public static final int abc_search_view_text_min_width = 2131230777;
	public static final int abc_seekbar_track_background_height_material = 2131230823;
	public static final int abc_seekbar_track_progress_height_material = 2131230824;
	public static final int abc_select_dialog_padding_start_material = 2131230825;
	public static final int abc_switch_padding = 2131230789;
	/**
	 * Neighbouring names often hold consecutive values, 2131230826 through 2131230840 across these
	 * text sizes. The run is broken by the two toolbar entries, which hold 2131230768 and
	 * 2131230769, so neighbours are not guaranteed to differ by one.
	 */
	public static final int abc_text_size_body_1_material = 2131230826;
	public static final int abc_text_size_body_2_material = 2131230827;
	public static final int abc_text_size_button_material = 2131230828;
	public static final int abc_text_size_caption_material = 2131230829;
	public static final int abc_text_size_display_1_material = 2131230830;
	public static final int abc_text_size_display_2_material = 2131230831;
	public static final int abc_text_size_display_3_material = 2131230832;
	public static final int abc_text_size_display_4_material = 2131230833;
	public static final int abc_text_size_headline_material = 2131230834;
	public static final int abc_text_size_large_material = 2131230835;
	public static final int abc_text_size_medium_material = 2131230836;
	public static final int abc_text_size_menu_material = 2131230837;
	public static final int abc_text_size_small_material = 2131230838;
	public static final int abc_text_size_subhead_material = 2131230839;
	public static final int abc_text_size_subtitle_material_toolbar = 2131230768;
	public static final int abc_text_size_title_material = 2131230840;
	public static final int abc_text_size_title_material_toolbar = 2131230769;
	/**
	 * Each initializer is a constant expression, so these fields can serve as case labels in a
	 * switch. Two labels in one switch may not share a value, and the compiler checks that where
	 * the switch is written, not here.
	 */
	public static final int activity_horizontal_margin = 2131230788;
	public static final int activity_vertical_margin = 2131230841;
	public static final int alphabet_size = 2131230842;
	public static final int brand_detail_buttom_hight = 2131230843;
	public static final int brand_item_width = 2131230844;
	/**
	 * Names such as chanWidth and brand_detail_buttom_hight are used exactly as spelled. Changing
	 * the spelling is a rename and needs every reader updated with it.
	 */
	public static final int chanWidth = 2131230845;
	public static final int change_phone_button_margin = 2131230846;
	public static final int city_prefix_marginRight = 2131230847;
	public static final int default_circle_indicator_radius = 2131230848;
	public static final int default_circle_indicator_stroke_width = 2131230849;
	public static final int default_line_indicator_gap_width = 2131230850;
	public static final int default_line_indicator_line_width = 2131230851;
	public static final int default_line_indicator_stroke_width = 2131230852;
	public static final int default_title_indicator_clip_padding = 2131230853;
	public static final int default_title_indicator_footer_indicator_height = 2131230854;
	public static final int default_title_indicator_footer_indicator_underline_padding = 2131230855;
	public static final int default_title_indicator_footer_line_height = 2131230856;
	public static final int default_title_indicator_footer_padding = 2131230857;
	public static final int default_title_indicator_text_size = 2131230858;
	public static final int default_title_indicator_title_padding = 2131230859;
	public static final int default_title_indicator_top_padding = 2131230860;
	public static final int design_appbar_elevation = 2131230861;
	public static final int design_fab_border_width = 2131230862;
	public static final int design_fab_content_size = 2131230863;
	public static final int design_fab_elevation = 2131230864;
	public static final int design_fab_size_mini = 2131230865;
	public static final int design_fab_size_normal = 2131230866;
	public static final int design_fab_translation_z_pressed = 2131230867;
	public static final int design_navigation_elevation = 2131230868;
	public static final int design_navigation_icon_padding = 2131230869;
	public static final int design_navigation_icon_size = 2131230870;
	public static final int design_navigation_max_width = 2131230871;
	public static final int design_navigation_padding_bottom = 2131230872;
	public static final int design_navigation_padding_top_default = 2131230790;
	public static final int design_navigation_separator_vertical_padding = 2131230873;
	public static final int design_snackbar_action_inline_max_width = 2131230781;
	public static final int design_snackbar_background_corner_radius = 2131230782;
	public static final int design_snackbar_elevation = 2131230874;
	public static final int design_snackbar_extra_spacing_horizontal = 2131230783;
	public static final int design_snackbar_max_width = 2131230784;
	public static final int design_snackbar_min_width = 2131230785;
	public static final int design_snackbar_padding_horizontal = 2131230875;
	public static final int design_snackbar_padding_vertical = 2131230876;
	public static final int design_snackbar_padding_vertical_2lines = 2131230786;
	public static final int design_snackbar_text_size = 2131230877;
	public static final int design_tab_max_width = 2131230878;
	public static final int design_tab_scrollable_min_width = 2131230787;
	public static final int design_tab_text_size = 2131230879;
	public static final int design_tab_text_size_2line = 2131230880;
	public static final int disabled_alpha_material_dark = 2131230881;
	public static final int disabled_alpha_material_light = 2131230882;
	public static final int highlight_alpha_material_colored = 2131230883;
	public static final int highlight_alpha_material_dark = 2131230884;
	public static final int highlight_alpha_material_light = 2131230885;
	public static final int item_touch_helper_max_drag_scroll_per_frame = 2131230886;
	public static final int my_brand_hight = 2131230887;
	public static final int my_user_pic_marginLeft = 2131230888;
	public static final int my_user_pic_width = 2131230889;
	public static final int navigation_height = 2131230890;
	public static final int notification_large_icon_height = 2131230891;
	public static final int notification_large_icon_width = 2131230892;
	public static final int notification_subtext_size = 2131230893;
	public static final int pop_hot_line_hight = 2131230894;
	public static final int pop_hot_line_width = 2131230895;
	public static final int rating_height = 2131230896;
	/**
	 * The digits inside sobot_DIMEN names belong to the name only: sobot_DIMEN_1037PX holds
	 * 2131230721, not 1037. Sorting compares character by character, so 1037PX, 107PX and 108PX
	 * come before 10PX, which holds 2131230724. Ordering these fields by their digits therefore
	 * does not order them by value.
	 */
	public static final int sobot_DIMEN_1037PX = 2131230721;
	public static final int sobot_DIMEN_107PX = 2131230722;
	public static final int sobot_DIMEN_108PX = 2131230723;
	public static final int sobot_DIMEN_10PX = 2131230724;
	public static final int sobot_DIMEN_116PX = 2131230725;
	public static final int sobot_DIMEN_120PX = 2131230726;
	public static final int sobot_DIMEN_12PX = 2131230727;
	public static final int sobot_DIMEN_13PX = 2131230728;
	public static final int sobot_DIMEN_1400PX = 2131230729;
	public static final int sobot_DIMEN_144PX = 2131230730;
	public static final int sobot_DIMEN_14PX = 2131230731;
	public static final int sobot_DIMEN_15PX = 2131230732;
	public static final int sobot_DIMEN_168PX = 2131230733;
	public static final int sobot_DIMEN_180PX = 2131230734;
	public static final int sobot_DIMEN_192PX = 2131230735;
	public static final int sobot_DIMEN_20PX = 2131230736;
	public static final int sobot_DIMEN_21PX = 2131230737;
	public static final int sobot_DIMEN_240PX = 2131230738;
	public static final int sobot_DIMEN_24PX = 2131230739;
	public static final int sobot_DIMEN_264PX = 2131230740;
	public static final int sobot_DIMEN_276PX = 2131230741;
	public static final int sobot_DIMEN_288PX = 2131230742;
	public static final int sobot_DIMEN_289PX = 2131230743;
	public static final int sobot_DIMEN_300PX = 2131230744;
	public static final int sobot_DIMEN_36PX = 2131230745;
	public static final int sobot_DIMEN_432PX = 2131230746;
	public static final int sobot_DIMEN_44PX = 2131230747;
	public static final int sobot_DIMEN_480PX = 2131230748;
	public static final int sobot_DIMEN_48PX = 2131230749;
	public static final int sobot_DIMEN_504PX = 2131230750;
	public static final int sobot_DIMEN_552PX = 2131230751;
	public static final int sobot_DIMEN_576PX = 2131230752;
	public static final int sobot_DIMEN_5PX = 2131230753;
	public static final int sobot_DIMEN_60PX = 2131230754;
	public static final int sobot_DIMEN_624PX = 2131230755;
	public static final int sobot_DIMEN_625PX = 2131230756;
	public static final int sobot_DIMEN_68PX = 2131230757;
	public static final int sobot_DIMEN_72PX = 2131230758;
	public static final int sobot_DIMEN_77PX = 2131230759;
	public static final int sobot_DIMEN_7PX = 2131230760;
	public static final int sobot_DIMEN_84PX = 2131230761;
	public static final int sobot_DIMEN_96PX = 2131230762;
	/**
	 * Uppercase letters have lower character codes than lowercase ones. That is why
	 * sobot_FUDIMEN_7PX (2131230763) sits after sobot_DIMEN_96PX and before
	 * sobot_activity_horizontal_margin.
	 */
	public static final int sobot_FUDIMEN_7PX = 2131230763;
	public static final int sobot_activity_horizontal_margin = 2131230897;
	public static final int sobot_activity_vertical_margin = 2131230898;
	public static final int sobot_bbuton_rounded_corner_radius = 2131230899;
	public static final int sobot_btn_send_text_size = 2131230764;
	public static final int sobot_listview_remind_text_size = 2131230900;
	public static final int sobot_msg_text_size = 2131230901;
	public static final int sobot_msg_voice_text_size = 2131230902;
	public static final int sobot_robot_msg_text_size = 2131230903;
	public static final int sobot_text_font_large = 2131230904;
	public static final int sobot_text_font_normal = 2131230905;
	public static final int sobot_text_font_small = 2131230906;
	public static final int sobot_text_title = 2131230765;
	/**
	 * The same character ordering places width_3 (2131230908) between width_10 (2131230907) and
	 * width_30 (2131230909). The numeric suffixes do not sort as numbers.
	 */
	public static final int sobot_xlistview_layout_width_10 = 2131230907;
	public static final int sobot_xlistview_layout_width_3 = 2131230908;
	public static final int sobot_xlistview_layout_width_30 = 2131230909;
	public static final int sobot_xlistview_layout_width_35 = 2131230910;
	public static final int sobot_xlistview_layout_width_40 = 2131230911;
	public static final int sobot_xlistview_layout_width_60 = 2131230912;
	public static final int sobot_xlistview_ts_layout_width_12 = 2131230913;
	/**
	 * The px figure in each textSize name is not the stored number. textSize_30px through
	 * textSize_68px hold the consecutive values 2131230914 to 2131230922, in name order.
	 */
	public static final int textSize_30px = 2131230914;
	public static final int textSize_36px = 2131230915;
	public static final int textSize_40px = 2131230916;
	public static final int textSize_44px = 2131230917;
	public static final int textSize_48px = 2131230918;
	public static final int textSize_52px = 2131230919;
	public static final int textSize_60px = 2131230920;
	public static final int textSize_64px = 2131230921;
	public static final int textSize_68px = 2131230922;
	public static final int title_height = 2131230923;
	public static final int titlesize = 2131230924;
	/**
	 * The last two fields hold the two largest values in the class, 2131230925 and 2131230926. Any
	 * int above 2131230926 matches no field here.
	 */
	public static final int umeng_socialize_pad_window_height = 2131230925;
	public static final int umeng_socialize_pad_window_width = 2131230926;
}
