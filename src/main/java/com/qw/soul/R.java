package com.qw.soul;

public final class R {
    private R() {
    }

    public static final class string {

        public static final int permission_calender = 2131755220;
        public static final int permission_call = 2131755221;
        public static final int permission_camera = 2131755222;
        public static final int permission_contact = 2131755223;
        public static final int permission_jump_failed = 2131755224;
        public static final int permission_location = 2131755225;
        public static final int permission_microphone = 2131755226;
        public static final int permission_phone_status = 2131755227;
        public static final int permission_sensor = 2131755229;
        public static final int permission_sms = 2131755230;
        public static final int permission_storage = 2131755231;
        public static final int permission_undefined = 2131755232;

        private string() {
        }
    }
}
