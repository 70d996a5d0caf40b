package com.wellevex.shwemannthu;

/**
 * Holds the integer identifiers of the app's dimension resources, one constant per name. Each
 * value is a handle to pass to calls such as Resources.getDimension or getDimensionPixelSize, not
 * a size in pixels or dp. The platform packs each identifier as 0xPPTTEEEE: package 0x7f, type
 * 0x0a for every entry here, then a per-entry index. So values in this class never collide with
 * each other, but they do overlap other resource types' indices.
 */
public final class R$dimen {
    /**
     * These are compile-time constants, so Java copies each value into every class that reads it.
     * Changing a number here without recompiling those classes leaves them holding the old
     * identifier. A mismatch with the packaged resource table makes lookups resolve a different
     * dimension or throw Resources.NotFoundException.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f0a000d;
    public static final int abc_action_bar_default_height_material = 0x7f0a0001;
    public static final int abc_action_bar_default_padding_end_material = 0x7f0a000e;
    public static final int abc_action_bar_default_padding_start_material = 0x7f0a000f;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f0a0013;
    public static final int abc_action_bar_overflow_padding_end_material = 0x7f0a0014;
    public static final int abc_action_bar_overflow_padding_start_material = 0x7f0a0015;
    public static final int abc_action_bar_progress_bar_size = 0x7f0a0002;
    public static final int abc_action_bar_stacked_max_height = 0x7f0a0016;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f0a0017;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f0a0018;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f0a0019;
    public static final int abc_action_button_min_height_material = 0x7f0a001a;
    public static final int abc_action_button_min_width_material = 0x7f0a001b;
    public static final int abc_action_button_min_width_overflow_material = 0x7f0a001c;
    /**
     * Entry indices do not follow the alphabetical order of the names. For example, this one is
     * index 0 while the first field is index 0x0d. Never work out one identifier from a
     * neighbour's value or position; always refer to the named field.
     */
    public static final int abc_alert_dialog_button_bar_height = 0x7f0a0000;
    public static final int abc_button_inset_horizontal_material = 0x7f0a001d;
    public static final int abc_button_inset_vertical_material = 0x7f0a001e;
    public static final int abc_button_padding_horizontal_material = 0x7f0a001f;
    public static final int abc_button_padding_vertical_material = 0x7f0a0020;
    public static final int abc_config_prefDialogWidth = 0x7f0a0005;
    public static final int abc_control_corner_material = 0x7f0a0021;
    public static final int abc_control_inset_material = 0x7f0a0022;
    public static final int abc_control_padding_material = 0x7f0a0023;
    public static final int abc_dialog_fixed_height_major = 0x7f0a0006;
    public static final int abc_dialog_fixed_height_minor = 0x7f0a0007;
    public static final int abc_dialog_fixed_width_major = 0x7f0a0008;
    public static final int abc_dialog_fixed_width_minor = 0x7f0a0009;
    public static final int abc_dialog_list_padding_vertical_material = 0x7f0a0024;
    public static final int abc_dialog_min_width_major = 0x7f0a000a;
    public static final int abc_dialog_min_width_minor = 0x7f0a000b;
    public static final int abc_dialog_padding_material = 0x7f0a0025;
    public static final int abc_dialog_padding_top_material = 0x7f0a0026;
    public static final int abc_disabled_alpha_material_dark = 0x7f0a0027;
    public static final int abc_disabled_alpha_material_light = 0x7f0a0028;
    public static final int abc_dropdownitem_icon_width = 0x7f0a0029;
    public static final int abc_dropdownitem_text_padding_left = 0x7f0a002a;
    public static final int abc_dropdownitem_text_padding_right = 0x7f0a002b;
    public static final int abc_edit_text_inset_bottom_material = 0x7f0a002c;
    public static final int abc_edit_text_inset_horizontal_material = 0x7f0a002d;
    public static final int abc_edit_text_inset_top_material = 0x7f0a002e;
    public static final int abc_floating_window_z = 0x7f0a002f;
    public static final int abc_list_item_padding_horizontal_material = 0x7f0a0030;
    public static final int abc_panel_menu_list_width = 0x7f0a0031;
    public static final int abc_search_view_preferred_width = 0x7f0a0032;
    public static final int abc_search_view_text_min_width = 0x7f0a000c;
    public static final int abc_seekbar_track_background_height_material = 0x7f0a0033;
    public static final int abc_seekbar_track_progress_height_material = 0x7f0a0034;
    public static final int abc_select_dialog_padding_start_material = 0x7f0a0035;
    public static final int abc_switch_padding = 0x7f0a0010;
    public static final int abc_text_size_body_1_material = 0x7f0a0036;
    public static final int abc_text_size_body_2_material = 0x7f0a0037;
    public static final int abc_text_size_button_material = 0x7f0a0038;
    public static final int abc_text_size_caption_material = 0x7f0a0039;
    public static final int abc_text_size_display_1_material = 0x7f0a003a;
    public static final int abc_text_size_display_2_material = 0x7f0a003b;
    public static final int abc_text_size_display_3_material = 0x7f0a003c;
    public static final int abc_text_size_display_4_material = 0x7f0a003d;
    public static final int abc_text_size_headline_material = 0x7f0a003e;
    public static final int abc_text_size_large_material = 0x7f0a003f;
    public static final int abc_text_size_medium_material = 0x7f0a0040;
    public static final int abc_text_size_menu_material = 0x7f0a0041;
    public static final int abc_text_size_small_material = 0x7f0a0042;
    public static final int abc_text_size_subhead_material = 0x7f0a0043;
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f0a0003;
    public static final int abc_text_size_title_material = 0x7f0a0044;
    public static final int abc_text_size_title_material_toolbar = 0x7f0a0004;
    /**
     * Index 0x0011 sits among the abc_ entries' range, while the next field jumps to 0x0045.
     * Resource names must stay unique in this class, because the field name is the only stable
     * key; renaming one breaks every reference to it.
     */
    public static final int activity_horizontal_margin = 0x7f0a0011;
    public static final int activity_vertical_margin = 0x7f0a0045;
    public static final int content_padding_normal = 0x7f0a0046;
    public static final int default_button_height = 0x7f0a0047;
    public static final int default_error_message_height = 0x7f0a0048;
    public static final int default_gap = 0x7f0a0049;
    public static final int default_margin = 0x7f0a004a;
    public static final int default_margin_half = 0x7f0a004b;
    public static final int disabled_alpha_material_dark = 0x7f0a004c;
    public static final int disabled_alpha_material_light = 0x7f0a004d;
    public static final int element_spacing_normal = 0x7f0a004e;
    public static final int font_size_15 = 0x7f0a004f;
    public static final int grid_view_column_width = 0x7f0a0012;
    public static final int headerbar_elevation = 0x7f0a0050;
    public static final int highlight_alpha_material_colored = 0x7f0a0051;
    public static final int highlight_alpha_material_dark = 0x7f0a0052;
    public static final int highlight_alpha_material_light = 0x7f0a0053;
    public static final int keyline_1 = 0x7f0a0054;
    public static final int keyline_1_minus_8dp = 0x7f0a0055;
    public static final int keyline_2 = 0x7f0a0056;
    public static final int keyline_2_minus_16dp = 0x7f0a0057;
    public static final int navdrawer_chosen_account_height = 0x7f0a0058;
    public static final int navdrawer_profile_image_size = 0x7f0a0059;
    public static final int navigation_drawer_width = 0x7f0a005a;
    public static final int notification_large_icon_height = 0x7f0a005b;
    public static final int notification_large_icon_width = 0x7f0a005c;
    public static final int notification_subtext_size = 0x7f0a005d;
    public static final int padding_small = 0x7f0a005e;
    public static final int seat_default_margin = 0x7f0a005f;
    public static final int seat_grid_width = 0x7f0a0060;
    public static final int seat_size_height = 0x7f0a0061;
    public static final int seat_size_padding = 0x7f0a0062;
    public static final int seat_size_width = 0x7f0a0063;
    public static final int small_margin = 0x7f0a0064;
    public static final int tab_host_default_height = 0x7f0a0065;
    public static final int text_size_large = 0x7f0a0066;
    public static final int text_size_medium = 0x7f0a0067;
    public static final int text_size_small = 0x7f0a0068;
    public static final int text_size_xlarge = 0x7f0a0069;
    public static final int text_size_xsmall = 0x7f0a006a;
    public static final int text_size_xxlarge = 0x7f0a006b;
    public static final int very_small_margin = 0x7f0a006c;
    public static final int very_very_small_margin = 0x7f0a006d;
}
