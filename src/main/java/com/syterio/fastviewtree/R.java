package com.syterio.fastviewtree;

public final class R {

	private R() {
	}

	public static final class string {

		private string() {
		}

		public static int app_name = 0x7f110095;

	}
}
