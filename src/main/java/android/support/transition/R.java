package android.support.transition;

/* compiled from: R */
public final class R {

    /* compiled from: R */
    public static final class id {
        public static final int action_divider = 2131296279;
        public static final int action_image = 2131296281;
        public static final int action_text = 2131296289;
        public static final int actions = 2131296290;
        public static final int async = 2131296303;
        public static final int blocking = 2131296309;
        public static final int chronometer = 2131296333;
        public static final int forever = 2131296382;
        public static final int ghost_view = 2131296385;
        public static final int icon = 2131296395;
        public static final int icon_group = 2131296396;
        public static final int info = 2131296427;
        public static final int italic = 2131296429;
        public static final int line1 = 2131296465;
        public static final int line3 = 2131296466;
        public static final int normal = 2131296506;
        public static final int notification_background = 2131296507;
        public static final int notification_main_column = 2131296508;
        public static final int notification_main_column_container = 2131296509;
        public static final int parent_matrix = 2131296521;
        public static final int right_icon = 2131296567;
        public static final int right_side = 2131296568;
        public static final int save_image_matrix = 2131296569;
        public static final int save_non_transition_alpha;
        public static final int save_scale_type = 2131296571;
        public static final int tag_transition_group = 2131296628;
        public static final int text = 2131296629;
        public static final int text2 = 2131296630;
        public static final int time = 2131296641;
        public static final int title = 2131296642;
        public static final int transition_position = 2131296651;
        public static final int transition_scene_layoutid_cache = 2131296652;
        public static final int transition_transform = 2131296653;
        public static final int action_container = 2131296276;
        public static final int transition_current_scene = 2131296649;
        public static final int transition_layout_save = 2131296650;

        static {
            save_non_transition_alpha = 2131296570;
        }

        public id() {
        }
    }
}
