package cn.obvifen.sdk;

public final class R {
	public static final class style {
		public static final int AppBaseTheme=0x7f050002;
		public static final int AppTheme=0x7f050003;
		public static final int CommTeenagerConfirmDialog = 0x7f050001;
		public static final int comm_login_dialog = 0x7f050000;
	}
    public static final class string {
        public static final int app_name = 0x7f040003;
        public static final int comm_cancle_wcancle = 0x7f040002;
        public static final int comm_sure_wreal = 0x7f040001;
        public static final int comm_wsure_titile = 0x7f040000;
        public static final int comsdk_product_environment_config_url_prefix = 0x7f040004;
    }
    public static final class layout {
        public static final int comm_loading_dialog = 0x7f030000;
        public static final int comm_real_view = 0x7f030001;
        public static final int comm_real_view_without_phone = 0x7f030002;
        public static final int comm_teenager_confirm_layout = 0x7f030003;
    }
    public static final class id {
        public static final int comm_real_cancle = 0x7f07000c;
        public static final int comm_real_cancle_without_phone = 0x7f070017;
        public static final int comm_real_confirm = 0x7f07000d;
        public static final int comm_real_confirm_without_phone = 0x7f070018;
        public static final int comm_real_line = 0x7f070000;
        public static final int comm_real_line_without_phone = 0x7f07000e;
        public static final int comm_real_middle = 0x7f07000b;
        public static final int comm_real_middle_without_phone = 0x7f070016;
        public static final int comm_real_mobile_getcodeBtn = 0x7f070009;
        public static final int comm_real_mobile_message = 0x7f07000a;
        public static final int comm_real_mobile_num = 0x7f070008;
        public static final int comm_real_people_lileft = 0x7f070005;
        public static final int comm_real_people_lileft_without_phone = 0x7f070013;
        public static final int comm_real_people_liright = 0x7f070007;
        public static final int comm_real_people_liright_without_phone = 0x7f070015;
        public static final int comm_real_people_readline = 0x7f070006;
        public static final int comm_real_people_readline_without_phone = 0x7f070014;
        public static final int comm_real_prople = 0x7f070004;
        public static final int comm_real_prople_without_phone = 0x7f070012;
        public static final int comm_real_user_lileft = 0x7f070001;
        public static final int comm_real_user_lileft_without_phone = 0x7f07000f;
        public static final int comm_real_user_liright = 0x7f070003;
        public static final int comm_real_user_liright_without_phone = 0x7f070011;
        public static final int comm_real_user_readline = 0x7f070002;
        public static final int comm_real_user_readline_without_phone = 0x7f070010;
        public static final int comm_teenager_confirm_message = 0x7f07001a;
        public static final int comm_teenager_confirm_no = 0x7f07001c;
        public static final int comm_teenager_confirm_title = 0x7f070019;
        public static final int comm_teenager_confirm_yes = 0x7f07001b;
    }
    public static final class drawable {
        public static final int comm_circular_bg = 0x7f020000;
        public static final int comm_custom_progress = 0x7f020001;
        public static final int comm_loadingdialog = 0x7f020002;
        public static final int comm_message = 0x7f020003;
        public static final int comm_mobile = 0x7f020004;
        public static final int comm_mobile_getcode = 0x7f020005;
        public static final int comm_mobile_key = 0x7f020006;
        public static final int comm_teenager_frame_style = 0x7f020007;
        public static final int comm_user_new = 0x7f020008;
        public static final int comm_wreal_c = 0x7f020009;
        public static final int comm_wreal_s = 0x7f02000a;
        public static final int ic_launcher = 0x7f02000b;
        public static final int icon = 0x7f02000c;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f060000;
        public static final int activity_vertical_margin = 0x7f060001;
    }
    public static final class attr {
    }
}
