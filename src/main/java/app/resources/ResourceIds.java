/*
 * Holds int ids for string resources so that code can refer to texts by constant name.
 * ImageShareHelper reads app_name in its constructor and passes the error_ and msg_ ids to
 * MessageUtil.showMessage or ErrorToastTask. Every field is static final with a literal value, so
 * each is a compile-time constant copied into the classes that read it. A changed value takes
 * effect there only after they are recompiled.
 */
package app.resources;

/**
 * Public class containing string resource ids
 */
public final class ResourceIds {

    /**
     * The abc_ ids cover action bar, menu shortcut, search view and font family texts;
     * ImageShareHelper reads none of them.
     */
    public static final int abc_action_bar_home_description = 2131820545;
    public static final int abc_action_bar_up_description = 2131820546;
    public static final int abc_action_menu_overflow_description = 2131820547;
    public static final int abc_action_mode_done = 2131820548;
    public static final int abc_activity_chooser_view_see_all = 2131820549;
    public static final int abc_activitychooserview_choose_application = 2131820550;
    public static final int abc_capital_off = 2131820551;
    public static final int abc_capital_on = 2131820552;
    public static final int abc_font_family_body_1_material = 2131820553;
    public static final int abc_font_family_body_2_material = 2131820554;
    public static final int abc_font_family_button_material = 2131820555;
    public static final int abc_font_family_caption_material = 2131820556;
    public static final int abc_font_family_display_1_material = 2131820557;
    public static final int abc_font_family_display_2_material = 2131820558;
    public static final int abc_font_family_display_3_material = 2131820559;
    public static final int abc_font_family_display_4_material = 2131820560;
    public static final int abc_font_family_headline_material = 2131820561;
    public static final int abc_font_family_menu_material = 2131820562;
    public static final int abc_font_family_subhead_material = 2131820563;
    public static final int abc_font_family_title_material = 2131820564;
    public static final int abc_menu_alt_shortcut_label = 2131820565;
    public static final int abc_menu_ctrl_shortcut_label = 2131820566;
    public static final int abc_menu_delete_shortcut_label = 2131820567;
    public static final int abc_menu_enter_shortcut_label = 2131820568;
    public static final int abc_menu_function_shortcut_label = 2131820569;
    public static final int abc_menu_meta_shortcut_label = 2131820570;
    public static final int abc_menu_shift_shortcut_label = 2131820571;
    public static final int abc_menu_space_shortcut_label = 2131820572;
    public static final int abc_menu_sym_shortcut_label = 2131820573;
    public static final int abc_prepend_shortcut_label = 2131820574;
    public static final int abc_search_hint = 2131820575;
    public static final int abc_searchview_description_clear = 2131820576;
    public static final int abc_searchview_description_query = 2131820577;
    public static final int abc_searchview_description_search = 2131820578;
    public static final int abc_searchview_description_submit = 2131820579;
    public static final int abc_searchview_description_voice = 2131820580;
    public static final int abc_shareactionprovider_share_with = 2131820581;
    public static final int abc_shareactionprovider_share_with_application = 2131820582;
    public static final int abc_toolbar_collapse_description = 2131820583;
    /**
     * Read once per ImageShareHelper. Its text names the gallery folder and the cached share file,
     * so changing that string changes where saved and shared images are written.
     */
    public static final int app_name = 2131820586;
    public static final int appbar_scrolling_view_behavior = 2131820587;
    public static final int bottom_sheet_behavior = 2131820588;
    public static final int character_counter_content_description = 2131820589;
    public static final int character_counter_pattern = 2131820590;
    /**
     * Values are not consecutive; callers use each id only by its name, so the gaps have no
     * effect.
     */
    public static final int crop_image_activity_title = 2131820634;
    public static final int crop_image_menu_crop = 2131820635;
    public static final int crop_image_menu_rotate_left = 2131820639;
    public static final int crop_image_menu_rotate_right = 2131820640;
    public static final int error_img_not_found = 2131820649;
    /**
     * Shown through ErrorToastTask when encoding the image for saving runs out of memory.
     */
    public static final int error_space = 2131820650;
    /**
     * Shown when applyImage fails to start a task or when onPostExecute throws while reporting a
     * result.
     */
    public static final int error_went_wrong = 2131820651;
    public static final int fab_transformation_scrim_behavior = 2131820652;
    public static final int fab_transformation_sheet_behavior = 2131820653;
    public static final int hide_bottom_view_on_scroll_behavior = 2131820662;
    public static final int mtrl_chip_close_icon_content_description = 2131820672;
    public static final int password_toggle_content_description = 2131820678;
    public static final int path_password_eye = 2131820679;
    public static final int path_password_eye_mask_strike_through = 2131820680;
    public static final int path_password_eye_mask_visible = 2131820681;
    public static final int path_password_strike_through = 2131820682;
    public static final int pick_image_intent_chooser_title = 2131820683;
    public static final int runtime_permission_msg = 2131820688;
    public static final int search_menu_title = 2131820696;
    public static final int status_bar_notification_info_overflow = 2131820697;
    /**
     * Reported after action "1" succeeds, with msg_not_saved for its failure. Declaration order
     * has no meaning, so these last three may sit below ids with larger values.
     */
    public static final int msg_save_image = 2131820671;
    public static final int msg_not_saved = 2131820669;
    /**
     * Used for a "false" result from any of the share actions "2", "4", "5", "6" and "7".
     */
    public static final int msg_not_shared = 2131820670;
}
