package com.unionpay.ralmelix.lthj.plugin.ui;

/** Resource identifiers of this plugin's UI, one nested class per resource type. */
public final class R
{
    /**
     * Resource identifiers for the drawables of this plugin's UI, one int per resource name. The
     * values must match the compiled resource table, so regenerate them with the resources rather than
     * editing them by hand. Each field is a static final int initialised with a literal, so it is a
     * compile-time constant. Java inlines it into every class that reads it, and callers compiled
     * against old values keep those old values until they are recompiled too.
     */
    public static final class drawable
    {
        /**
         * Fields are ordered by name, not by value, and the values are not contiguous in that order.
         * This one is 2130837779 while the next is 2130837684. Code must look drawables up by field
         * and never step through the ids arithmetically.
         */
        public static final int ralmelix_lthj_about_text_color = 2130837779;
        public static final int ralmelix_lthj_background = 2130837771;
        public static final int ralmelix_lthj_bottom_line = 2130837684;
        public static final int ralmelix_lthj_button_blue = 2130837685;
        public static final int ralmelix_lthj_button_blue_noselect = 2130837686;
        public static final int ralmelix_lthj_button_blue_select = 2130837687;
        public static final int ralmelix_lthj_button_drop = 2130837688;
        public static final int ralmelix_lthj_button_gray = 2130837689;
        public static final int ralmelix_lthj_button_gray_noselect = 2130837690;
        public static final int ralmelix_lthj_button_gray_select = 2130837691;
        public static final int ralmelix_lthj_button_green = 2130837692;
        public static final int ralmelix_lthj_button_green_noselect = 2130837693;
        public static final int ralmelix_lthj_button_green_select = 2130837694;
        public static final int ralmelix_lthj_button_lightblue = 2130837695;
        public static final int ralmelix_lthj_button_lightblue_noselect = 2130837696;
        public static final int ralmelix_lthj_button_lightblue_select = 2130837697;
        public static final int ralmelix_lthj_button_select = 2130837698;
        public static final int ralmelix_lthj_button_select_color = 2130837777;
        public static final int ralmelix_lthj_button_verifycode = 2130837699;
        public static final int ralmelix_lthj_button_verifycode_noselect = 2130837700;
        public static final int ralmelix_lthj_button_verifycode_select = 2130837701;
        public static final int ralmelix_lthj_card_icon = 2130837702;
        public static final int ralmelix_lthj_card_img = 2130837703;
        public static final int ralmelix_lthj_checkbox = 2130837704;
        public static final int ralmelix_lthj_checkbox_select = 2130837705;
        public static final int ralmelix_lthj_checkbox_unselect = 2130837706;
        public static final int ralmelix_lthj_common_drop = 2130837707;
        public static final int ralmelix_lthj_default_drop = 2130837708;
        public static final int ralmelix_lthj_default_icon = 2130837709;
        public static final int ralmelix_lthj_desc_icon = 2130837710;
        public static final int ralmelix_lthj_dialog_no_color = 2130837776;
        public static final int ralmelix_lthj_dialog_ok_color = 2130837775;
        public static final int ralmelix_lthj_fail_icon = 2130837711;
        public static final int ralmelix_lthj_faildialog_icon = 2130837712;
        public static final int ralmelix_lthj_filled_box = 2130837713;
        /**
         * Several color-like names here sit in their own value block (2130837767 to 2130837779) apart
         * from the rest (2130837684 to 2130837748). Any range check over these ids has to cover both
         * blocks.
         */
        public static final int ralmelix_lthj_gray = 2130837768;
        public static final int ralmelix_lthj_gray_line = 2130837714;
        public static final int ralmelix_lthj_green = 2130837773;
        public static final int ralmelix_lthj_icon = 2130837715;
        public static final int ralmelix_lthj_info_down_btn = 2130837716;
        public static final int ralmelix_lthj_info_frame = 2130837717;
        public static final int ralmelix_lthj_info_up_btn = 2130837718;
        public static final int ralmelix_lthj_input_bg = 2130837719;
        public static final int ralmelix_lthj_input_help_btn = 2130837720;
        public static final int ralmelix_lthj_keyboard = 2130837721;
        public static final int ralmelix_lthj_keybtn = 2130837722;
        public static final int ralmelix_lthj_keybtn1 = 2130837723;
        public static final int ralmelix_lthj_keybtn_enlarge = 2130837724;
        public static final int ralmelix_lthj_keybtn_enlarge_1 = 2130837725;
        public static final int ralmelix_lthj_keypad_back = 2130837774;
        public static final int ralmelix_lthj_line_color = 2130837778;
        public static final int ralmelix_lthj_logo = 2130837726;
        public static final int ralmelix_lthj_logobar = 2130837727;
        public static final int ralmelix_lthj_mobile_icon = 2130837728;
        public static final int ralmelix_lthj_okdialog_icon = 2130837729;
        public static final int ralmelix_lthj_order_icon = 2130837730;
        public static final int ralmelix_lthj_pay_icon = 2130837731;
        public static final int ralmelix_lthj_progressbar = 2130837732;
        public static final int ralmelix_lthj_prompt_icon = 2130837733;
        public static final int ralmelix_lthj_red = 2130837772;
        public static final int ralmelix_lthj_refresh_icon = 2130837734;
        public static final int ralmelix_lthj_rightarrow_icon = 2130837735;
        public static final int ralmelix_lthj_row_line = 2130837736;
        public static final int ralmelix_lthj_set_default_icon = 2130837737;
        public static final int ralmelix_lthj_shield_icon = 2130837738;
        public static final int ralmelix_lthj_smalllogo = 2130837739;
        public static final int ralmelix_lthj_splash_logo = 2130837740;
        public static final int ralmelix_lthj_splash_progress = 2130837741;
        public static final int ralmelix_lthj_splash_thumb = 2130837742;
        public static final int ralmelix_lthj_success_icon = 2130837743;
        public static final int ralmelix_lthj_supportcard_title = 2130837744;
        public static final int ralmelix_lthj_text_black = 2130837769;
        public static final int ralmelix_lthj_text_blue = 2130837770;
        public static final int ralmelix_lthj_unbind_icon = 2130837745;
        public static final int ralmelix_lthj_user_icon = 2130837746;
        public static final int ralmelix_lthj_vertical_line = 2130837747;
        public static final int ralmelix_lthj_watermark = 2130837748;
        public static final int ralmelix_lthj_white = 2130837767;
    }
}
