package com.oblano;

public final class R {
    public static final class attr {
        public static final int simpleAlertDialogStyle = 0x7f040183;
        public static final int sadBackgroundBottom = 0x7f04016b;
        public static final int sadBackgroundFull = 0x7f04016c;
        public static final int sadBackgroundMiddle = 0x7f04016d;
        public static final int sadBackgroundTop = 0x7f04016e;
        public static final int sadButtonTextStyle = 0x7f04016f;
        public static final int sadButtonTopDividerBackground = 0x7f040170;
        public static final int sadButtonVerticalDividerBackground = 0x7f040171;
        public static final int sadListChoiceIndicatorSingle = 0x7f040172;
        public static final int sadListItemTextStyle = 0x7f040173;
        public static final int sadListSelectorBackground = 0x7f040174;
        public static final int sadMessageTextStyle = 0x7f040175;
        public static final int sadTitleSeparatorBackground = 0x7f040176;
        public static final int sadTitleSeparatorHeight = 0x7f040177;
        public static final int sadTitleTextStyle = 0x7f040178;
    }
    public static final class color {
        public static final int sad__black = 0x7f0601c4;
        public static final int sad__holo_blue = 0x7f0601c5;
        public static final int sad__holo_dark_divider = 0x7f0601c6;
        public static final int sad__holo_light_divider = 0x7f0601c7;
        public static final int sad__white = 0x7f0601c8;
    }
    public static final class dimen {
        public static final int sad__dialog_title_height = 0x7f070066;
        public static final int sad__dialog_title_separator_height = 0x7f070067;
        public static final int sad__simple_list_item_padding_left = 0x7f070068;
        public static final int sad__simple_list_item_padding_right = 0x7f070069;
    }
    public static final class drawable {
        public static final int sad__btn_radio_holo_dark = 0x7f0800a3;
        public static final int sad__btn_radio_holo_light = 0x7f0800a4;
        public static final int sad__btn_radio_off_disabled_focused_holo_dark = 0x7f0800a5;
        public static final int sad__btn_radio_off_disabled_focused_holo_light = 0x7f0800a6;
        public static final int sad__btn_radio_off_disabled_holo_dark = 0x7f0800a7;
        public static final int sad__btn_radio_off_disabled_holo_light = 0x7f0800a8;
        public static final int sad__btn_radio_off_focused_holo_dark = 0x7f0800a9;
        public static final int sad__btn_radio_off_focused_holo_light = 0x7f0800aa;
        public static final int sad__btn_radio_off_holo_dark = 0x7f0800ab;
        public static final int sad__btn_radio_off_holo_light = 0x7f0800ac;
        public static final int sad__btn_radio_off_pressed_holo_dark = 0x7f0800ad;
        public static final int sad__btn_radio_off_pressed_holo_light = 0x7f0800ae;
        public static final int sad__btn_radio_on_disabled_focused_holo_dark = 0x7f0800af;
        public static final int sad__btn_radio_on_disabled_focused_holo_light = 0x7f0800b0;
        public static final int sad__btn_radio_on_disabled_holo_dark = 0x7f0800b1;
        public static final int sad__btn_radio_on_disabled_holo_light = 0x7f0800b2;
        public static final int sad__btn_radio_on_focused_holo_dark = 0x7f0800b3;
        public static final int sad__btn_radio_on_focused_holo_light = 0x7f0800b4;
        public static final int sad__btn_radio_on_holo_dark = 0x7f0800b5;
        public static final int sad__btn_radio_on_holo_light = 0x7f0800b6;
        public static final int sad__btn_radio_on_pressed_holo_dark = 0x7f0800b7;
        public static final int sad__btn_radio_on_pressed_holo_light = 0x7f0800b8;
        public static final int sad__dialog_bottom_holo_dark = 0x7f0800b9;
        public static final int sad__dialog_bottom_holo_light = 0x7f0800ba;
        public static final int sad__dialog_full_holo_dark = 0x7f0800bb;
        public static final int sad__dialog_full_holo_light = 0x7f0800bc;
        public static final int sad__dialog_middle_holo_dark = 0x7f0800bd;
        public static final int sad__dialog_middle_holo_light = 0x7f0800be;
        public static final int sad__dialog_top_holo_dark = 0x7f0800bf;
        public static final int sad__dialog_top_holo_light = 0x7f0800c0;
        public static final int sad__list_focused_holo = 0x7f0800c1;
        public static final int sad__list_longpressed_holo = 0x7f0800c2;
        public static final int sad__list_longpressed_holo_dark = 0x7f0800c3;
        public static final int sad__list_longpressed_holo_light = 0x7f0800c4;
        public static final int sad__list_pressed_holo_dark = 0x7f0800c5;
        public static final int sad__list_pressed_holo_light = 0x7f0800c6;
        public static final int sad__list_pressed_jb_holo = 0x7f0800c7;
        public static final int sad__list_selector_background_transition_holo_dark = 0x7f0800c8;
        public static final int sad__list_selector_background_transition_holo_light = 0x7f0800c9;
        public static final int sad__list_selector_background_transition_jb_holo_dark = 0x7f0800ca;
        public static final int sad__list_selector_background_transition_jb_holo_light = 0x7f0800cb;
        public static final int sad__list_selector_disabled_holo_dark = 0x7f0800cc;
        public static final int sad__list_selector_disabled_holo_light = 0x7f0800cd;
        public static final int sad__list_selector_focused_holo_dark = 0x7f0800ce;
        public static final int sad__list_selector_focused_holo_light = 0x7f0800cf;
        public static final int sad__list_selector_holo_dark = 0x7f0800d0;
        public static final int sad__list_selector_holo_light = 0x7f0800d1;
        public static final int sad__list_selector_jb_holo_dark = 0x7f0800d2;
        public static final int sad__list_selector_jb_holo_light = 0x7f0800d3;
    }
    public static final class id {
        public static final int button_negative = 0x7f09005e;
        public static final int button_neutral = 0x7f090060;
        public static final int button_positive = 0x7f090062;
        public static final int bar = 0x7f09003e;
        public static final int body = 0x7f090043;
        public static final int bar_wrapper = 0x7f09003f;
        public static final int icon = 0x7f0900bc;
        public static final int header = 0x7f0900b8;
        public static final int title = 0x7f09017f;
        public static final int message = 0x7f0900fb;
        public static final int footer = 0x7f0900b2;
        public static final int button_divider_top = 0x7f09005d;
        public static final int button_neutral_label = 0x7f090061;
        public static final int button_divider_neutral = 0x7f09005c;
        public static final int button_negative_label = 0x7f09005f;
        public static final int button_divider = 0x7f09005b;
        public static final int button_positive_label = 0x7f090063;
        public static final int view = 0x7f0901bb;
        public static final int list = 0x7f0900e9;

        public static final int wrap_content = 0x7f0901c1;

        public static final int match_parent = 0x7f0900f6;

        public static final int fill_parent = 0x7f0900af;
    }
    public static final class layout {
        public static final int sad__dialog_simple = 0x7f0b007a;
        public static final int sad__dialog_simple_footer = 0x7f0b007b;
        public static final int sad__dialog_view_editor = 0x7f0b007c;
    }
    public static final class string {
        public static final int sad__icon_description = 0x7f100074;
    }
    public static final class style {
        public static final int TextAppearance = 0x7f1100b2;
        public static final int TextAppearance_SimpleAlertDialog = 0x7f1100e3;
        public static final int Theme = 0x7f1100f7;
        public static final int Theme_SimpleAlertDialog = 0x7f110107;
        public static final int Theme_SimpleAlertDialogBase = 0x7f110109;
        public static final int Theme_SimpleAlertDialogBase_Light = 0x7f11010a;
        public static final int TextAppearance_SimpleAlertDialog_Light_Widget_Message = 0x7f1100e8;
        public static final int TextAppearance_SimpleAlertDialog_Light_Widget_Title = 0x7f1100e9;
        public static final int TextAppearance_SimpleAlertDialog_Widget_ListItem = 0x7f1100ec;
        public static final int TextAppearance_SimpleAlertDialog_Light_Widget = 0x7f1100e5;
        public static final int TextAppearance_SimpleAlertDialog_Light = 0x7f1100e4;
        public static final int TextAppearance_SimpleAlertDialog_Light_Widget_Button = 0x7f1100e6;
        public static final int TextAppearance_SimpleAlertDialog_Light_Widget_ListItem = 0x7f1100e7;
        public static final int TextAppearance_SimpleAlertDialog_Widget_Message = 0x7f1100ed;
        public static final int TextAppearance_SimpleAlertDialog_Widget_Title = 0x7f1100ee;
        public static final int Theme_SimpleAlertDialog_Light = 0x7f110108;
        public static final int TextAppearance_SimpleAlertDialog_Widget = 0x7f1100ea;
        public static final int TextAppearance_SimpleAlertDialog_Widget_Button = 0x7f1100eb;
    }
    public static final class styleable {
        public static final int[] SimpleAlertDialog = {
            0x7f040183
        };
        public static final int SimpleAlertDialog_simpleAlertDialogStyle = 0;
        public static final int SimpleAlertDialogStyle_sadBackgroundBottom = 0;
        public static final int SimpleAlertDialogStyle_sadBackgroundFull = 1;
        public static final int SimpleAlertDialogStyle_sadBackgroundMiddle = 2;
        public static final int SimpleAlertDialogStyle_sadBackgroundTop = 3;
        public static final int SimpleAlertDialogStyle_sadButtonTextStyle = 4;
        public static final int SimpleAlertDialogStyle_sadButtonTopDividerBackground = 5;
        public static final int SimpleAlertDialogStyle_sadButtonVerticalDividerBackground = 6;
        public static final int SimpleAlertDialogStyle_sadListChoiceIndicatorSingle = 7;
        public static final int SimpleAlertDialogStyle_sadListItemTextStyle = 8;
        public static final int SimpleAlertDialogStyle_sadListSelectorBackground = 9;
        public static final int SimpleAlertDialogStyle_sadMessageTextStyle = 10;
        public static final int SimpleAlertDialogStyle_sadTitleSeparatorBackground = 11;
        public static final int SimpleAlertDialogStyle_sadTitleSeparatorHeight = 12;
        public static final int SimpleAlertDialogStyle_sadTitleTextStyle = 13;

        public static final int[] SimpleAlertDialogStyle = {
            0x7f04016b, 0x7f04016c, 0x7f04016d, 0x7f04016e, 0x7f04016f, 0x7f040170, 0x7f040171, 0x7f040172, 0x7f040173, 0x7f040174, 0x7f040175, 0x7f040176, 0x7f040177, 0x7f040178
        };
    }
}
