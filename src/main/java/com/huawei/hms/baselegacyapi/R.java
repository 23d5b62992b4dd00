package com.huawei.hms.baselegacyapi;

public final class R {

	private R() {
	}

	public static final class color {

		private color() {
		}

		public static int emui_color_gray_1 = 0x7f05007e;

		public static int emui_color_gray_10 = 0x7f05007f;

		public static int emui_color_gray_7 = 0x7f050080;

	}

	public static final class id {

		private id() {
		}

		public static int enable_service_text = 0x7f08027f;

	}

	public static final class layout {

		private layout() {
		}

		public static int activity_endisable_service = 0x7f0b001e;

	}

	public static final class string {

		private string() {
		}

		public static int hms_apk_not_installed_hints = 0x7f1101fd;

		public static int hms_bindfaildlg_message = 0x7f1101fe;

		public static int hms_bindfaildlg_title = 0x7f1101ff;

		public static int hms_confirm = 0x7f110200;

		public static int hms_is_spoof = 0x7f110201;

		public static int hms_spoof_hints = 0x7f110203;

	}

	public static final class style {

		private style() {
		}

		public static int Base_Translucent = 0x7f120115;

	}
}
