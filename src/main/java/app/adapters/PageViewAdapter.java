package app.adapters;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.List;

import app.core.config.AppConfig;

/**
 * The pages of a viewer: one FrameLayout with the item's image per path. Relative paths are
 * loaded from AppConfig.imageBaseUrl.
 */
public class PageViewAdapter extends PagerAdapter {
    public List<String> paths;
    public SparseArray<FrameLayout> pages = new SparseArray<>();

    public PageViewAdapter(List<String> paths) {
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FrameLayout page = new FrameLayout(container.getContext());
        ImageView image = new ImageView(container.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        page.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        String path = paths.get(position);
        boolean absolute = path.toLowerCase().startsWith("http://") || path.toLowerCase().startsWith("https://");
        Glide.with(container.getContext()).load(absolute ? path : AppConfig.imageBaseUrl + path).into(image);
        container.addView(page);
        pages.put(position, page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        pages.remove(position);
    }

    /**
     * The page's view, or null while the pager has not built it.
     */
    public FrameLayout getPageView(int position) {
        return pages.get(position);
    }

    /**
     * Called on every scroll step before PagerScaleListener scales the two pages beside the
     * swipe: every other page goes back to its normal size.
     */
    public void onPagerScrolled() {
        for (int i = 0; i < pages.size(); i++) {
            pages.valueAt(i).setScaleX(1);
            pages.valueAt(i).setScaleY(1);
        }
    }
}
