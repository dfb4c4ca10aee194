package cn.w.android.viewpager;

public final class R {
    public static final class styleable {
        /**
         * Attributes that can be used with a WCNCirclePageIndicator.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #WCNCirclePageIndicator_android_background cn.w.android.viewpager:android_background}</code></td><td></td></tr>
         * <tr><td><code>{@link #WCNCirclePageIndicator_android_orientation cn.w.android.viewpager:android_orientation}</code></td><td></td></tr>
         * <tr><td><code>{@link #WCNCirclePageIndicator_centered cn.w.android.viewpager:centered}</code></td><td></td></tr>
         * <tr><td><code>{@link #WCNCirclePageIndicator_fillColor cn.w.android.viewpager:fillColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #WCNCirclePageIndicator_pageColor cn.w.android.viewpager:pageColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #WCNCirclePageIndicator_radius cn.w.android.viewpager:radius}</code></td><td></td></tr>
         * <tr><td><code>{@link #WCNCirclePageIndicator_snap cn.w.android.viewpager:snap}</code></td><td></td></tr>
         * <tr><td><code>{@link #WCNCirclePageIndicator_strokeColor cn.w.android.viewpager:strokeColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #WCNCirclePageIndicator_strokeWidth cn.w.android.viewpager:strokeWidth}</code></td><td></td></tr>
         * </table>
         * @see #WCNCirclePageIndicator_android_background
         * @see #WCNCirclePageIndicator_android_orientation
         * @see #WCNCirclePageIndicator_centered
         * @see #WCNCirclePageIndicator_fillColor
         * @see #WCNCirclePageIndicator_pageColor
         * @see #WCNCirclePageIndicator_radius
         * @see #WCNCirclePageIndicator_snap
         * @see #WCNCirclePageIndicator_strokeColor
         * @see #WCNCirclePageIndicator_strokeWidth
         */
        public static final int[] WCNCirclePageIndicator = {
            0x010100c4, 0x010100d4, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
            0x7f010010
        };
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#background}
         * attribute's value can be found in the {@link #WCNCirclePageIndicator} array.
         *
         * @attr name android:background
         */
        public static final int WCNCirclePageIndicator_android_background = 1;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#orientation}
         * attribute's value can be found in the {@link #WCNCirclePageIndicator} array.
         *
         * @attr name android:orientation
         */
        public static final int WCNCirclePageIndicator_android_orientation = 0;
        /**
         * <p>This symbol is the offset where the {@link cn.w.android.viewpager.R.attr#centered}
         * attribute's value can be found in the {@link #WCNCirclePageIndicator} array.
         *
         * @attr name cn.w.android.viewpager:centered
         */
        public static final int WCNCirclePageIndicator_centered = 2;
        /**
         * <p>This symbol is the offset where the {@link cn.w.android.viewpager.R.attr#fillColor}
         * attribute's value can be found in the {@link #WCNCirclePageIndicator} array.
         *
         * @attr name cn.w.android.viewpager:fillColor
         */
        public static final int WCNCirclePageIndicator_fillColor = 3;
        /**
         * <p>This symbol is the offset where the {@link cn.w.android.viewpager.R.attr#pageColor}
         * attribute's value can be found in the {@link #WCNCirclePageIndicator} array.
         *
         * @attr name cn.w.android.viewpager:pageColor
         */
        public static final int WCNCirclePageIndicator_pageColor = 4;
        /**
         * <p>This symbol is the offset where the {@link cn.w.android.viewpager.R.attr#radius}
         * attribute's value can be found in the {@link #WCNCirclePageIndicator} array.
         *
         * @attr name cn.w.android.viewpager:radius
         */
        public static final int WCNCirclePageIndicator_radius = 5;
        /**
         * <p>This symbol is the offset where the {@link cn.w.android.viewpager.R.attr#snap}
         * attribute's value can be found in the {@link #WCNCirclePageIndicator} array.
         *
         * @attr name cn.w.android.viewpager:snap
         */
        public static final int WCNCirclePageIndicator_snap = 6;
        /**
         * <p>This symbol is the offset where the {@link cn.w.android.viewpager.R.attr#strokeColor}
         * attribute's value can be found in the {@link #WCNCirclePageIndicator} array.
         *
         * @attr name cn.w.android.viewpager:strokeColor
         */
        public static final int WCNCirclePageIndicator_strokeColor = 7;
        /**
         * <p>This symbol is the offset where the {@link cn.w.android.viewpager.R.attr#strokeWidth}
         * attribute's value can be found in the {@link #WCNCirclePageIndicator} array.
         *
         * @attr name cn.w.android.viewpager:strokeWidth
         */
        public static final int WCNCirclePageIndicator_strokeWidth = 8;
        /**
         * Attributes that can be used with a WCNViewPagerIndicator.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #WCNViewPagerIndicator_vpiCirclePageIndicatorStyle cn.w.android.viewpager:vpiCirclePageIndicatorStyle}</code></td><td></td></tr>
         * </table>
         * @see #WCNViewPagerIndicator_vpiCirclePageIndicatorStyle
         */
        public static final int[] WCNViewPagerIndicator = {
            0x7f010011
        };
        /**
         * <p>This symbol is the offset where the {@link cn.w.android.viewpager.R.attr#vpiCirclePageIndicatorStyle}
         * attribute's value can be found in the {@link #WCNViewPagerIndicator} array.
         *
         * @attr name cn.w.android.viewpager:vpiCirclePageIndicatorStyle
         */
        public static final int WCNViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
    }

    public static final class integer {
        public static final int wcn_default_circle_indicator_orientation=0x7f0c0000;
    }

    public static final class dimen {
        public static final int wcn_default_circle_indicator_radius=0x7f080025;
        public static final int wcn_default_circle_indicator_stroke_width=0x7f080026;
    }
    public static final class color {
        public static final int wcn_default_circle_indicator_fill_color=0x7f0a0022;
        public static final int wcn_default_circle_indicator_page_color=0x7f0a0023;
        public static final int wcn_default_circle_indicator_stroke_color=0x7f0a0024;
    }
    public static final class bool {
        public static final int wcn_default_circle_indicator_centered=0x7f090000;
    }
    public static final class attr {
        /** 
          <p>May be a boolean value, such as "<code>true</code>" or
          "<code>false</code>".
          */
        public static final int centered=0x7f01000a;
        /** 
         
<p>Must be a color value, in the form of "<code>#<i>rgb</i></code>",
"<code>#<i>argb</i>"</code>, "<code>#<i>rrggbb</i></code>", or
"<code>#<i>aarrggbb</i></code>".
         */
        public static final int fillColor=0x7f01000b;
        /** 
         
<p>Must be a color value, in the form of "<code>#<i>rgb</i></code>",
"<code>#<i>argb</i>"</code>, "<code>#<i>rrggbb</i></code>", or
"<code>#<i>aarrggbb</i></code>".
         */
        public static final int pageColor=0x7f01000c;
        /** 
         
<p>Must be a dimension value, which is a floating point number appended with a
unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels),
sp (scaled pixels based on preferred font size), in (inches), and mm
(millimeters).
         */
        public static final int radius=0x7f01000d;
        /** 
          <p>May be a boolean value, such as "<code>true</code>" or
          "<code>false</code>".
          */
        public static final int snap=0x7f01000e;
        /** 
         
<p>Must be a color value, in the form of "<code>#<i>rgb</i></code>",
"<code>#<i>argb</i>"</code>, "<code>#<i>rrggbb</i></code>", or
"<code>#<i>aarrggbb</i></code>".
         */
        public static final int strokeColor=0x7f01000f;
        /** 
         
<p>Must be a dimension value, which is a floating point number appended with a
unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels),
sp (scaled pixels based on preferred font size), in (inches), and mm
(millimeters).
         */
        public static final int strokeWidth=0x7f010010;
        /**
         * An optional style definition for WCNCirclePageIndicators.
         * 
         
<p>Must be a reference to another resource, in the form "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>"
or to a theme attribute in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
         */
        public static final int vpiCirclePageIndicatorStyle=0x7f010011;
    }
}
