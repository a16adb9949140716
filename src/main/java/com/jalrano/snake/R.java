package com.jalrano.snake;

/**
 * 自动生成的功能，不要修改！
 */
public final class R {
	public static final class attr {
	}

	public static final class drawable {
		public static final int app_banner = 0x7f020000;
		public static final int app_icon = 0x7f020001;
		public static final int ic_launcher = 0x7f020002;
	}

	public static final class id {
		public static final int menu_settings = 0x7f080002;
		public static final int textView1 = 0x7f080001;
		public static final int webView = 0x7f080000;
	}

	public static final class layout {
		public static final int activity_main = 0x7f030000;
	}

	public static final class menu {
		public static final int activity_main = 0x7f070000;
	}

	public static final class string {
		public static final int app_name = 0x7f050000;
		public static final int hello_world = 0x7f050001;
		public static final int menu_settings = 0x7f050002;
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f060000;
		public static final int AppTheme = 0x7f060001;
		public static final int UnityThemeSelector = 0x7f060002;
	}

	public static final class xml {
		public static final int filepath = 0x7f040000;
	}
}
