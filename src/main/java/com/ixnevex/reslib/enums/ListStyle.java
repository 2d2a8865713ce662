/*
 * Groups list layout codes by content type in nested constant classes. Each type has
 * SystemDefaultStyle codes as strings and, where defined, ExtraCustomStyle codes as ints. The same
 * values, such as "1", recur across types, so a code only has meaning together with the class it
 * is read from. String codes must be compared with equals, while extra codes compare as ints.
 */
package com.ixnevex.reslib.enums;

/**
 * 功能：列表样式常量类
 */
public final class ListStyle {

    /* 导航列表*/
    // 1、横向排列导航
    // 2、竖向排列导航
    // 3、网格排列导航
    // 4、横向滑动导航
    // 5、JS带图标导航2（只有横向滑动）
    public static final class TotoalStyle{

        // 图标在左侧：1
        public static final String LEFT_IMAGE = "1";

        // 图标在右侧：2
        public static final String RIGHT_IMAGE = "2";
    }

    /**
     * 新闻
     */
    public static final class NewsListStyle{

        //-----------------------------·系统默认的样式·------------------------------//

        /**
         * 1、竖向图文(垂直)
         */
        public static class ImgTxtStyle{

            /**
             * String codes for the built-in vertical image-and-text layouts: "1" adds a
             * description under the title, and "2" shows only the title.
             */
            public static class SystemDefaultStyle{

                // 样式一（图片、标题、描述）
                public static final String TitleWithDes = "1";

                // 样式二（图片、标题）
                public static final String OnlyTitle = "2";
            }

            /**
             * Declares no constants, so this content type has no extra layouts.
             */
            public static class ExtraCustomStyle{

            }
        }

        /**
         * 2、组图(垂直)
         */
        public static class GroupImgStyle{

            /**
             * Codes "1" to "3" step down from full content to title only.
             */
            public static class SystemDefaultStyle{

                // 样式一（图片、标题、描述）
                public static final String TitleWithDesLabel = "1";

                // 样式二（图片、标题）
                public static final String TitleWidthLabelNoDes = "2";

                // 样式三（标题）
                public static final String OnlyTitle = "3";
            }

            /**
             * Int codes, unlike the string codes above; values 1 to 4 are unique only within this
             * class.
             */
            public static class ExtraCustomStyle{

                // 额外样式1（图片、标题、描述）
                public static final int ExtraStyle1 = 1;

                // 额外样式2（图片、标题）
                public static final int ExtraStyle2 = 2;

                // 额外样式3（标题位于图片5：5上面）
                public static final int ExtraStyle3 = 3;

                // 额外样式4（标题位于图片6：4上面）
                public static final int ExtraStyle4 = 4;
            }
        }

        /**
         * 3、直播(相对于视屏的变化 有直播标记)
         */
        public static class LiveStyle{

            /**
             * Both codes keep the label; "2" drops the description.
             */
            public static class SystemDefaultStyle{

                // 样式一（图片、标题、描述标签）
                public static final String TitleWithDesLabel = "1";

                // 样式二（图片、标题、标签）
                public static final String OnlyTitleLabelNoDes = "2";
            }

            /**
             * Value 1 places the image on the right, and value 2 on the left.
             */
            public static class ExtraCustomStyle{

                //图片在右边
                public static final int ExtraStyle1 = 1;
                //图片在左边
                public static final int ExtraStyle2 = 2;
            }
        }

        /**
         * 5、视屏
         */
        public static class VodStyle{

            /**
             * Four string codes that differ in whether a label and a duration are shown; "3" and
             * "4" show the duration without a label.
             */
            public static class SystemDefaultStyle{

                // 样式一（标题、图片、描述、时长标签）
                public static final String TitleWithDesLabelNoDuraton = "1";

                // 样式二（标题、图片、标签）
                public static final String OnlyTitleLabelNoDuraton = "2";

                // 样式三(无标签有时长)
                public static final String TitleWithDesDurationNoLabel = "3";

                //样式四（标题图片+时间长）
                public static final String TitleWithDurationNoLabel = "4";

            }

            /**
             * Only one extra layout, with the label drawn over the image and no description.
             */
            public static class ExtraCustomStyle{

                //NO.1样式：标题无描述  标签在图片上
                public static final int ExtraStyle1 = 1;

            }
        }


        /**
         * 9、超链接
         */
        public static class LinkStyle{

            /**
             * Codes "1" to "3" go from image with description down to title only.
             */
            public static class SystemDefaultStyle{

                // 样式一（标题、图片、描述）
                public static final String TitleWitdhImgDes = "1";

                // 样式二（标题、图片）
                public static final String TitleWitdhImgNoDes = "2";

                // 样式三（标题）
                public static final String OnlyTitle = "3";
            }

            /**
             * Empty, so hyperlinks have no extra layouts.
             */
            public static class ExtraCustomStyle{

            }
        }

        /**
         * 11、话题（没有时间，只有标题和描述）
         */
        public static class TopicStyle{

            /**
             * Topic items have no time field, so the two codes differ only in whether the
             * description is shown.
             */
            public static class SystemDefaultStyle{

                // 样式一（标题、描述）
                public static final String TitleWithDes = "1";

                // 样式二（标题）
                public static final String OnlyTitle = "2";
            }

            /**
             * Extra topic layouts as ints 1 to 3; only their numbering is given here.
             */
            public static class ExtraCustomStyle{

                // 额外样式1
                public static final int ExtraStyle1 = 1;

                // 额外样式2
                public static final int ExtraStyle2 = 2;

                // 额外样式3
                public static final int ExtraStyle3 = 3;
            }
        }

    }

}
