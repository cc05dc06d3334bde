package androidx.slidingpanelayout;

public final class R {

   private R() {
   }

   public static final class attr {
      public static int seslDrawerMarginTop = 2130969729;
      public static int seslIsSinglePanel = 2130969733;
      public static int seslDrawerMarginBottom = 2130969728;
      public static int seslResizeOff = 2130969744;
      public static int seslDrawRoundedCornerColor = 2130969727;
      public static int seslPrefContentWidthSize = 2130969739;
      public static int seslPrefDrawerWidthSize = 2130969740;
      public static int seslDrawRoundedCorner = 2130969726;

      private attr() {
      }
   }

   public static final class color {
      public static int sesl_sliding_pane_drawer_background_dark = 2131100981;
      public static int sesl_sliding_pane_background_light = 2131100980;
      public static int sesl_sliding_pane_drawer_background_light = 2131100982;
      public static int sesl_sliding_pane_background_dark = 2131100979;

      private color() {
      }
   }

   public static final class dimen {
      public static int sesl_sliding_pane_contents_width = 2131167007;
      public static int sesl_sliding_pane_contents_drag_width_default = 2131167006;
      public static int sesl_sliding_pane_drawer_width = 2131167008;
      public static int sesl_sliding_layout_default_open = 2131167005;

      private dimen() {
      }
   }

   public static final class id {
      public static int action_mode_bar_stub = 2131361866;
      public static int action_mode_bar = 2131361865;

      private id() {
      }
   }

   public static final class layout {
      public static int sesl_spl_action_mode_view_stub = 2131558667;

      private layout() {
      }
   }

   public static final class styleable {
      public static int SlidingPaneLayout_seslDrawerMarginBottom = 2;
      public static int SlidingPaneLayout_seslDrawerMarginTop = 3;
      public static int SlidingPaneLayout_seslResizeOff = 7;
      public static int SlidingPaneLayout_seslPrefDrawerWidthSize = 6;
      public static int SlidingPaneLayout_seslPrefContentWidthSize = 5;
      public static int SlidingPaneLayout_seslDrawRoundedCornerColor = 1;
      public static int[] SlidingPaneLayout = {2130969726, 2130969727, 2130969728, 2130969729, 2130969733, 2130969739, 2130969740, 2130969744};
      public static int SlidingPaneLayout_seslDrawRoundedCorner = 0;
      public static int SlidingPaneLayout_seslIsSinglePanel = 4;

      private styleable() {
      }
   }

}
