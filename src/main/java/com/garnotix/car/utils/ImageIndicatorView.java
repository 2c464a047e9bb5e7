/*
 * A carousel view that combines a ViewPager, a row of indicator dots and a title text. Callers add
 * pages with addViewItem, setupLayoutByDrawable or setDataSource, may set titles, a start index, a
 * style and listeners, and then call show(). show() builds the dots, attaches the adapter and
 * starts a thread that asks AutoScrollHandler every two seconds to move to the next page. Each
 * page change, by swipe or auto scroll, goes through PageChangeListener, which updates
 * currentIndex and titles and posts to ScrollIndicateHandler. That handler redraws the dots and
 * calls the change listener. Anything set after show() takes effect only when show() is called
 * again.
 */
package com.garnotix.car.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnotix.car.AppContext;
import com.garnotix.car.R;
import com.garnotix.car.activity.MembraneDetailActivity;
import com.garnotix.car.activity.WebViewActivity;
import com.garnotix.car.entity.Carousel;
import com.garnotix.car.entity.Membrane;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 说明：实现了图片滑动、指示器显示、文字标题 、单击事件等功能，支持设置多组图片
 */
public class ImageIndicatorView extends RelativeLayout {

    // 内部视图对象
    private ViewPager viewPager;
    private TextView mTitle;
    private LinearLayout indicateLayout;

    // 保存内部的视图列表
    private List<View> viewList = new ArrayList<View>();

    // 图片标题
    private String[] titles;

    // 图片总数
    private int totalCount = 0;

    // 索引标识
    private int currentIndex = 0;

    /**
     * Only INDICATE_USERGUIDE_STYLE changes layout: show() then sets the dot row's bottom margin
     * to 45 px.
     */
    public static final int INDICATE_ARROW_ROUND_STYLE = 0;// 指示器风格，默认
    public static final int INDICATE_USERGUIDE_STYLE = 1;// 指示器风格
    private int indicatorStyle = INDICATE_ARROW_ROUND_STYLE;// 指示器风格
    /**
     * Messages carry the page index in what, but the handler ignores it and redraws from
     * currentIndex.
     */
    private Handler refreshHandler;// 刷新指示器

    // 自定义事件
    private OnItemChangeListener onItemChangeListener;// 位置改变后触发
    private OnItemClickListener onItemClickListener;// 单击事件触发

    /**
     * Created when the field is initialized, so it is bound to the looper of the thread that
     * constructs the view. The auto-scroll thread posts to it.
     */
    private AutoScrollHandler autoScrollHandler = new AutoScrollHandler(this);
    /**
     * Time in milliseconds of the last dot redraw, exposed through getRefreshTime.
     */
    private long refreshTime = 0;
    private Thread autoScrollThread;// 自动翻页线程

    /**
     * Keeps its own page counter, separate from currentIndex, so a tick after a manual swipe goes
     * to the counter's next page. With three pages the ticks show 0, 1, 2, 0 and so on.
     */
    private static class AutoScrollHandler extends Handler {

        private ImageIndicatorView reference;
        private int index;

        public AutoScrollHandler(ImageIndicatorView reference) {
            this.reference = reference;
        }

        @Override
        public void handleMessage(Message msg) {
            reference.viewPager.setCurrentItem(index);
            index++;
            // Wraps to the first page once the counter reaches the page count. With no pages it
            // stays at 0.
            if (index >= reference.getTotalCount()) {
                index = 0;
            }
        }
    }

    public ImageIndicatorView(Context context) {
        super(context);
        init(context);
    }

    public ImageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 出始化控件
     *
     * @param context
     */
    private void init(Context context) {
        // Inflating with this view as the root adds the layout's children here, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.image_indicator_layout,
                this);

        this.viewPager = (ViewPager) this.findViewById(R.id.view_pager);
        this.indicateLayout = (LinearLayout) this
                .findViewById(R.id.indicater_layout);

        this.viewPager.setOnPageChangeListener(new PageChangeListener());
        this.mTitle = (TextView) this.findViewById(R.id.title);

        this.refreshHandler = new ScrollIndicateHandler(this);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public long getRefreshTime() {
        return refreshTime;
    }

    /**
     * 增加一个视图对象
     *
     * @param view
     */
    public void addViewItem(View view) {
        // 添加事件
        int position = this.viewList.size();
        // The position is the list size before adding, so the view's 0-based index is known: the
        // third view added gets 2.
        view.setOnClickListener(new ItemClickListener(position));

        // 保存数据
        this.viewList.add(view);
        // Kept in step here, and show() counts again from viewList in any case.
        this.totalCount = this.viewList.size();
    }

    /**
     * 采用图片的方式 显示 保留原来的添加视图的方式
     *
     * @param resArray
     */
    public void setupLayoutByDrawable(Integer[] resArray) {
        if (resArray == null) {
            throw new NullPointerException();
        }
        // Arrays.asList wraps the array as a fixed-size list, so the overload below gets the same
        // elements.
        List<Integer> resList = Arrays.asList(resArray);
        setupLayoutByDrawable(resList);
    }

    /**
     * 采用图片的方式 显示 保留原来的添加视图的方式
     *
     * @param resList
     */
    public void setupLayoutByDrawable(List<Integer> resList) {
        if (resList == null) {
            throw new NullPointerException();
        }

        int len = resList.size();
        if (len > 0) {
            for (int index = 0; index < len; index++) {
                ImageView pageItem = new ImageView(this.getContext());
                // Each image is set as the page's background, so it stretches to the page size.
                pageItem.setBackgroundResource(resList.get(index));
                this.addViewItem(pageItem);
            }
        }
    }

    /**
     * 设置标题
     *
     * @param titles
     */
    public void setTitles(String[] titles) {
        // Indexed by page position in show() and onPageSelected, so it needs an entry for every
        // page.
        this.titles = titles;
    }

    /**
     * 设置当前索引
     *
     * @param index
     */
    public void setCurrentItem(int index) {
        // Only stored; show() scrolls to it and bolds its dot.
        this.currentIndex = index;
    }

    /**
     * 设置指示器风格
     *
     * @param style
     */
    public void setIndicateStyle(int style) {
        this.indicatorStyle = style;
    }

    public void setOnItemChangeListener(OnItemChangeListener onItemChangeListener) {
        // A null listener is rejected here, while refreshIndicateView also skips the call when
        // none is set.
        if (onItemChangeListener == null) {
            throw new NullPointerException();
        }
        this.onItemChangeListener = onItemChangeListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void show() {
        this.totalCount = this.viewList.size();
        // 动态调整 Layout
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicateLayout
                .getLayoutParams();
        // The margin only changes for the user-guide style. Other styles keep the margin from the
        // inflated layout.
        if (INDICATE_USERGUIDE_STYLE == this.indicatorStyle) {
            params.bottomMargin = 45;
        }

        indicateLayout.setLayoutParams(params);

        // 设置指示器
        indicateLayout.removeAllViews();
        // Any old dots were removed above, so calling show() again doesn't double them. Their
        // images are set later by refreshIndicateView.
        for (int index = 0; index < totalCount; index++) {
            ImageView indicator = new ImageView(this.getContext());

            indicateLayout.addView(indicator, index);
        }


        // The redraw is posted, not called, so it runs on a later pass of the handler's looper.
        this.refreshHandler.sendEmptyMessage(this.currentIndex);

        // The adapter keeps the same viewList object, not a copy, so later changes to the list
        // reach it without a new adapter.
        this.viewPager.setAdapter(new MyPagerAdapter(this.viewList));
        // false jumps straight to the page with no scroll animation.
        this.viewPager.setCurrentItem(this.currentIndex, false);
        // Checks for a non-empty view; currentIndex must still be below titles.length.
        if (this.titles != null && this.totalCount > 0) this.mTitle.setText(this.titles[this.currentIndex]);

        // 每隔两秒自动翻页，再次 show 或视图移除时停止上一个线程
        if (autoScrollThread != null) autoScrollThread.interrupt();
        // The previous thread is interrupted first so only one thread ticks. An interrupt that
        // arrives between sleeps sets the flag, so the next sleep throws at once and the thread
        // returns.
        autoScrollThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        return;
                    }
                    autoScrollHandler.sendEmptyMessage(0);
                }
            }
        });
        autoScrollThread.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Auto scroll stays stopped after the view is reattached until show() is called again.
        if (autoScrollThread != null) autoScrollThread.interrupt();
    }


    /**
     * 刷新指示器位置
     */
    protected void refreshIndicateView() {
        refreshTime = System.currentTimeMillis();
        // Relies on show() having created exactly one ImageView dot per page in the dot row.
        for (int index = 0; index < totalCount; index++) {
            ImageView imageView = (ImageView) indicateLayout.getChildAt(index);
            if (this.currentIndex == index) {
                imageView.setImageResource(R.drawable.image_indicator_focus);
            } else {
                imageView.setImageResource(R.drawable.image_indicator);
            }
        }

        // 调用外部的方法
        if (this.onItemChangeListener != null) {
            // An exception from the listener is printed and not rethrown, so a failing listener
            // doesn't break the redraw.
            try {
                this.onItemChangeListener.onPosition(this.currentIndex,
                        this.totalCount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // --------------------------------------------------内部事件---
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            // Nothing
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // Nothing
        }

        @Override
        public void onPageSelected(int position) {
            // Set before posting the redraw, so refreshIndicateView marks the page just selected.
            currentIndex = position;

            ImageIndicatorView.this.refreshHandler.sendEmptyMessage(position);
            if (ImageIndicatorView.this.titles != null) {
                mTitle.setText(ImageIndicatorView.this.titles[position]);
            }

        }
    }

    /**
     * Holds the view through a WeakReference. Once the view is collected, queued messages are
     * ignored.
     */
    private static class ScrollIndicateHandler extends Handler {

        private final WeakReference<ImageIndicatorView> scrollIndicateViewRef;

        public ScrollIndicateHandler(ImageIndicatorView scrollIndicateView) {
            scrollIndicateViewRef = new WeakReference<ImageIndicatorView>(
                    scrollIndicateView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            ImageIndicatorView scrollIndicateView = scrollIndicateViewRef.get();
            if (scrollIndicateView != null) {
                scrollIndicateView.refreshIndicateView();
            }
        }
    }

    private class ItemClickListener implements View.OnClickListener {

        private int position = 0;

        /**
         * The position is captured when the view is added and doesn't change if the list is later
         * edited.
         */
        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (ImageIndicatorView.this.onItemClickListener != null) {
                ImageIndicatorView.this.onItemClickListener.OnItemClick(view,
                        this.position);
            }
        }
    }

    /**
     * Serves the views from the list itself. instantiateItem adds the page to the pager and
     * returns it as its key, which isViewFromObject matches by identity.
     */
    private class MyPagerAdapter extends PagerAdapter {
        // 显示的View
        private List<View> pageViews = new ArrayList<View>();

        public MyPagerAdapter(List<View> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // The base class answers POSITION_UNCHANGED, so a data-set change never re-creates
            // existing pages.
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {

            ((ViewPager) container).addView(pageViews.get(position));

            return pageViews.get(position);
        }

        @Override
        public void startUpdate(View container) {
            // Nothing
        }

        @Override
        public void finishUpdate(View container) {
            // Nothing
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            // Nothing
        }

        @Override
        public Parcelable saveState() {
            // Returns no state, so the pager restores no page data on its own.
            return null;
        }
    }

    // -------------------------------------------- 自定义事件接口---
    public interface OnItemChangeListener {
        /**
         * Called after each dot redraw with the selected index and the page count.
         */
        public void onPosition(int currentIndex, int totalCount);
    }

    public interface OnItemClickListener {
        public void OnItemClick(View view, int position);
    }

    // ----------------------------------------------------------
    public void setDataSource(final List<Carousel> carousels) {
        this.viewList.clear();
        String[] titles = new String[carousels.size()];
        for (int i = 0; i < carousels.size(); i++) {
            // A final copy of the loop index, so the click listener below can read it.
            final int index = i;
            ImageView imageView = new ImageView(getContext());
            imageView
                    .setLayoutParams(new LayoutParams(
                            LayoutParams.FILL_PARENT,
                            LayoutParams.FILL_PARENT));
            // FIT_XY stretches the image to fill the page, ignoring its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            AppContext.imageLoader.displayImage(carousels.get(i)
                            .getCarousel_img(), imageView,
                    AppContext.displayImageOptions);
            addViewItem(imageView);

            // Replaces the ItemClickListener set by addViewItem, so onItemClickListener is never
            // called for carousel pages.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Carousel carousel = carousels.get(index);
                    // Type 1 opens the web page at carousel_url and type 0 opens the membrane
                    // detail. Other types do nothing. NEW_TASK is needed because the app context
                    // starts these activities.
                    if (carousel.getCarousel_type() == 1) {
                        Intent intent = new Intent(AppContext.context,
                                WebViewActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("url", carousels.get(index)
                                .getCarousel_url());
                        AppContext.context.startActivity(intent);
                    }
                    if (carousel.getCarousel_type() == 0) {
                        Intent intent = new Intent(AppContext.context,
                                MembraneDetailActivity.class);
                        intent.putExtra("membrane_id",
                                carousel.getCarousel_membrane());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppContext.context.startActivity(intent);
                    }
                }
            });

            // Filled at the same index as the page, so titles[i] matches page i.
            titles[i] = carousels.get(i).getCarousel_title();
        }
        setTitles(titles);
    }

    /**
     * Replaces the pages with the membrane's images and leaves titles as they were. These pages
     * keep addViewItem's click listener.
     */
    public void setDataSource(Membrane membrane) {
        this.viewList.clear();
        for (int i = 0; i < membrane.getImg().size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView
                    .setLayoutParams(new LayoutParams(
                            LayoutParams.FILL_PARENT,
                            LayoutParams.FILL_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            AppContext.imageLoader.displayImage(membrane.getImg().get(i)
                            .getImg_src(), imageView,
                    AppContext.displayImageOptions);
            addViewItem(imageView);
        }
    }

}
