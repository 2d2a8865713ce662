// Stand-in for the SwipeMenuListView library's SwipeMenuListView (not served by any registry): a ListView whose rows slide
// sideways on a horizontal swipe to reveal the buttons its SwipeMenuCreator built; a button click goes to the listener.
package com.baoyz.swipemenulistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

public class SwipeMenuListView extends ListView {

    /** Swipe towards the left; the menu shows on the right edge. */
    public static final int DIRECTION_LEFT = 1;
    /** Swipe towards the right; the menu shows on the left edge. */
    public static final int DIRECTION_RIGHT = -1;

    public interface OnMenuItemClickListener {
        /** Returns true to keep the menu open, false to close it. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private final int touchSlop;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private int direction = DIRECTION_LEFT;
    private SwipeRow touchRow;
    private SwipeRow openRow;
    private float downX;
    private float downY;
    private int startOffset;
    private boolean swiping;
    private boolean noSwipe;
    private boolean blockGesture;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    public void setSwipeDirection(int direction) {
        this.direction = direction == DIRECTION_RIGHT ? DIRECTION_RIGHT : DIRECTION_LEFT;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        openRow = null;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startGesture(ev.getX(), ev.getY());
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (blockGesture) {
            return true;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && checkSwipeStart(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (blockGesture) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                blockGesture = false;
            }
            return true;
        }
        if (!swiping && action == MotionEvent.ACTION_MOVE && checkSwipeStart(ev)) {
            // The list itself may have started a press or a scroll on this gesture: cancel it.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (swiping) {
            if (action == MotionEvent.ACTION_MOVE) {
                touchRow.setOffset(startOffset + Math.round((downX - ev.getX()) * direction));
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                swiping = false;
                // The stub decides only by distance: a row opens once it is pulled past half its
                // menu width, for example more than 90 px for a 180 px menu. The library's row
                // also opens on a fast fling in the menu's direction.
                if (touchRow.offset > touchRow.getMenuWidth() / 2) {
                    openRow(touchRow);
                } else {
                    closeRow(touchRow);
                }
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private void startGesture(float x, float y) {
        downX = x;
        downY = y;
        swiping = false;
        noSwipe = false;
        blockGesture = false;
        touchRow = rowAt(x, y);
        if (openRow != null) {
            boolean onMenu = touchRow == openRow && isOnMenu(openRow, x);
            if (!onMenu) {
                // A touch anywhere but on the open menu only closes it.
                closeRow(openRow);
                blockGesture = true;
            }
        }
        startOffset = touchRow != null ? touchRow.offset : 0;
    }

    private boolean checkSwipeStart(MotionEvent ev) {
        if (swiping || noSwipe || touchRow == null || touchRow.getMenuWidth() == 0) {
            return false;
        }
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        if (dy > touchSlop && dy >= dx) {
            noSwipe = true;
        } else if (dx > touchSlop) {
            swiping = true;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return swiping;
    }

    private boolean isOnMenu(SwipeRow row, float x) {
        if (direction == DIRECTION_LEFT) {
            return x >= row.getRight() - row.offset;
        }
        return x <= row.getLeft() + row.offset;
    }

    private SwipeRow rowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeRow ? (SwipeRow) child : null;
    }

    private void openRow(SwipeRow row) {
        if (openRow != null && openRow != row) {
            closeRow(openRow);
        }
        openRow = row;
        row.animateOffset(row.getMenuWidth());
    }

    private void closeRow(SwipeRow row) {
        if (openRow == row) {
            openRow = null;
        }
        row.animateOffset(0);
    }

    /** One list row: the adapter's view on top of the menu buttons that slide in beside it. */
    private class SwipeRow extends ViewGroup {

        final SwipeMenu menu;
        final LinearLayout menuView;
        View content;
        int position;
        int offset;
        private ValueAnimator animator;

        SwipeRow(Context context, View content, SwipeMenu menu) {
            super(context);
            this.menu = menu;
            this.menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                menuView.addView(createItemView(context, items.get(i), i),
                        new LinearLayout.LayoutParams(items.get(i).getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
            }
            addView(menuView);
            setContent(content);
        }

        private View createItemView(Context context, SwipeMenuItem item, final int index) {
            // Each button here is a single centred text view with no icon. The library's button
            // can show an icon image above the title.
            TextView view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setBackground(item.getBackground());
            view.setText(item.getTitle());
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            view.setTextColor(item.getTitleColor());
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean keepOpen = onMenuItemClickListener != null
                            && onMenuItemClickListener.onMenuItemClick(position, menu, index);
                    if (!keepOpen) {
                        closeRow(SwipeRow.this);
                    }
                }
            });
            return view;
        }

        void setContent(View newContent) {
            if (content != null) {
                removeView(content);
            }
            content = newContent;
            addView(content);
            applyOffset();
        }

        int getMenuWidth() {
            return menuView.getMeasuredWidth();
        }

        void setOffset(int value) {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
            offset = Math.max(0, Math.min(value, getMenuWidth()));
            applyOffset();
        }

        void animateOffset(int target) {
            if (animator != null) {
                animator.cancel();
            }
            animator = ValueAnimator.ofInt(offset, target);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    offset = (Integer) animation.getAnimatedValue();
                    applyOffset();
                }
            });
            animator.start();
        }

        private void applyOffset() {
            float shift = -direction * offset;
            content.setTranslationX(shift);
            menuView.setTranslationX(shift);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            int contentHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0,
                    lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT);
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), contentHeightSpec);
            int height = content.getMeasuredHeight();
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            int height = b - t;
            content.layout(0, 0, width, height);
            int menuWidth = menuView.getMeasuredWidth();
            // The menu waits just outside the row's edge and slides in with the content.
            if (direction == DIRECTION_LEFT) {
                menuView.layout(width, 0, width + menuWidth, height);
            } else {
                menuView.layout(-menuWidth, 0, 0, height);
            }
            applyOffset();
        }
    }

    /** Wraps the caller's adapter so every row view is a SwipeRow around the adapter's own view. */
    private class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeRow row;
            if (convertView instanceof SwipeRow) {
                row = (SwipeRow) convertView;
                View content = adapter.getView(position, row.content, parent);
                if (content != row.content) {
                    row.setContent(content);
                }
                if (openRow == row) {
                    openRow = null;
                }
                row.setOffset(0);
            } else {
                // The menu is built once for each new row view and carries no view type, so a
                // creator cannot tell rows apart. The library sets the row's view type on the
                // menu, and getViewType lets a creator build different menus per type.
                SwipeMenu menu = new SwipeMenu();
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                row = new SwipeRow(parent.getContext(), adapter.getView(position, null, parent), menu);
            }
            row.position = position;
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
