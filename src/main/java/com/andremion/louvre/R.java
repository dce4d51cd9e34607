package com.andremion.louvre;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int btn_checkbox_checked_mtrl_animation_interpolator_0 = 0x7f01000d;
        public static final int btn_checkbox_checked_mtrl_animation_interpolator_1 = 0x7f01000e;
        public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f01000f;
        public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010010;
        public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f010011;
        public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010012;
        public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010013;
        public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010014;
        public static final int btn_checkbox_unchecked_mtrl_animation_interpolator_0 = 0x7f010015;
        public static final int btn_checkbox_unchecked_mtrl_animation_interpolator_1 = 0x7f010016;

        private anim() {}
    }

    public static final class attr {
        public static final int appbarTheme = 0x7f04003c;

        private attr() {}
    }

    public static final class color {
        public static final int checkMarkTintColor = 0x7f06003a;
        public static final int colorOnPrimary = 0x7f060045;
        public static final int colorPrimary = 0x7f060046;
        public static final int gallery_bucket_text_background = 0x7f0600a9;
        public static final int gallery_item_background = 0x7f0600aa;

        private color() {}
    }

    public static final class dimen {
        public static final int gallery_fab_margin = 0x7f070261;
        public static final int gallery_item_check_padding = 0x7f070262;
        public static final int gallery_item_offset = 0x7f070263;
        public static final int gallery_item_size = 0x7f070264;
        public static final int gallery_item_text_padding = 0x7f070265;

        private dimen() {}
    }

    public static final class drawable {
        public static final int bg_toolbar = 0x7f0800ae;
        public static final int btn_check_material_anim = 0x7f0800b3;
        public static final int btn_checkbox_checked_mtrl = 0x7f0800b4;
        public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800b5;
        public static final int btn_checkbox_unchecked_mtrl = 0x7f0800b6;
        public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800b7;
        public static final int ic_clear = 0x7f080e73;
        public static final int ic_clear_white_24dp = 0x7f080e74;
        public static final int ic_done_white_24dp = 0x7f080e76;
        public static final int ic_no_images = 0x7f080e82;
        public static final int ic_no_images_black_48dp = 0x7f080e83;
        public static final int ic_select_all = 0x7f080e87;
        public static final int ic_select_all_white_24dp = 0x7f080e88;

        private drawable() {}
    }

    public static final class id {
        public static final int action_clear = 0x7f0a0051;
        public static final int action_select_all = 0x7f0a005b;
        public static final int appbar = 0x7f0a007b;
        public static final int check = 0x7f0a00d4;
        public static final int checked = 0x7f0a00d7;
        public static final int coordinator_layout = 0x7f0a0122;
        public static final int fab_done = 0x7f0a01dd;
        public static final int fragment_gallery = 0x7f0a020e;
        public static final int image = 0x7f0a0268;
        public static final int recycler_view = 0x7f0a0427;
        public static final int text = 0x7f0a053f;
        public static final int toolbar = 0x7f0a0560;
        public static final int unchecked = 0x7f0a05ab;
        public static final int view_pager = 0x7f0a05da;

        private id() {}
    }

    public static final class layout {
        public static final int activity_gallery = 0x7f0d0027;
        public static final int activity_preview = 0x7f0d0029;
        public static final int checkbox = 0x7f0d002e;
        public static final int fragment_gallery = 0x7f0d00cf;
        public static final int list_item_gallery_bucket = 0x7f0d0132;
        public static final int list_item_gallery_media = 0x7f0d0133;
        public static final int page_item_preview = 0x7f0d0179;

        private layout() {}
    }

    public static final class menu {
        public static final int gallery_menu = 0x7f0e0001;

        private menu() {}
    }

    public static final class plurals {
        public static final int activity_gallery_count_selection = 0x7f100000;

        private plurals() {}
    }

    public static final class string {
        public static final int activity_gallery_action_clear = 0x7f120023;
        public static final int activity_gallery_action_select_all = 0x7f120024;
        public static final int activity_gallery_bucket_all_media = 0x7f120025;
        public static final int activity_gallery_checkbox_transition = 0x7f120026;
        public static final int activity_gallery_image_transition = 0x7f120027;
        public static final int activity_gallery_max_selection_reached = 0x7f120028;
        public static final int activity_gallery_no_images = 0x7f120029;
        public static final int activity_gallery_permission_request_explanation = 0x7f12002a;
        public static final int activity_gallery_permission_request_settings = 0x7f12002b;
        public static final int activity_gallery_will_exceed_max_selection = 0x7f12002c;

        private string() {}
    }

    public static final class style {
        public static final int CustomActionBarTheme = 0x7f130116;
        public static final int CustomCheckMarkTheme = 0x7f130119;
        public static final int Louvre_Theme_Dark = 0x7f130146;
        public static final int Louvre_Theme_Light = 0x7f130147;
        public static final int Louvre_Theme_Light_DarkActionBar = 0x7f130148;
        public static final int Louvre_Theme_Preview = 0x7f130149;

        private style() {}
    }

    public static final class styleable {
        public static final int[] Louvre = {0x7f04003c};
        public static final int Louvre_appbarTheme = 0;

        private styleable() {}
    }

    public static final class transition {
        public static final int gallery_exit = 0x7f150000;
        public static final int gallery_reenter = 0x7f150001;
        public static final int shared_element = 0x7f150002;

        private transition() {}
    }
}
