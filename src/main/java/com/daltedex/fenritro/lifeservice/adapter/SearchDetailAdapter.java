/*
 * Fills a shop-detail screen whose container views already exist inside a given parent view. The
 * constructor finds the slot, coupon, comment and news containers by resource name. The
 * changeDataSet overloads only store the detail, the comment or the news list, and
 * notifyDataSetChanged(cardId) then draws one card from what is stored. Card 1 fills the header
 * and adds rows through addView, card 2 adds one comment, and card 3 adds up to three news items.
 * Each card reads its stored field directly, so the matching changeDataSet call must come first.
 * Clickable rows open a web page through UrlLinkClickListener, or start a phone call or a map
 * intent.
 */
package com.daltedex.fenritro.lifeservice.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.fenritro.lifeservice.activity.CTLifeServiceSearchDetailActivity;
import com.daltedex.fenritro.lifeservice.element.WebShopComment;
import com.daltedex.fenritro.lifeservice.element.WebShopMenu;
import com.daltedex.fenritro.lifeservice.element.WebShopNews;
import com.daltedex.fenritro.utils.AsyncImageLoader;
import com.daltedex.fenritro.utils.PrefUtil;
import com.daltedex.fenritro.utils.UsageRecorderUtils;
import com.daltedex.fenritro.websearch.CTWebSearchPageActivity;
import com.daltedex.fenritro_oem_module.sdk.element.WebCoupon;
import com.daltedex.fenritro_oem_module.sdk.element.WebShopDetail;
import com.daltedex.utils.IntentUtil;
import com.daltedex.utils.ResUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SearchDetailAdapter {

	Context mContext = null;

	private View mParent = null;

	/**
	 * mSlotInnerLayout receives the number, address, runtime, link and menu rows, while
	 * mSlotLayout only has its visibility switched on when such a row is added.
	 */
	private LinearLayout mSlotLayout, mSlotInnerLayout;

	/**
	 * Coupon and deal rows go to mCouponLayout, card 2 goes to mCommentLayout and card 3 goes to
	 * mNewsLayout; each container is made visible when its first item is added.
	 */
	private LinearLayout mCouponLayout, mCommentLayout, mNewsLayout;

	private WebShopComment mComment;

	private WebShopDetail mDetail;

	/**
	 * Raw list whose elements card 3 casts to WebShopNews.
	 */
	private List mNewsList;
	
	/**
	 * Card 3 adds at most this many news items.
	 */
	private final int NEWS_COUNT_MAX = 3;

	/**
	 * Row kinds passed to addView; the kind picks the row's icon, and coupon and deal rows also go
	 * to the coupon container.
	 */
	private final int ITEM_TYPE_NUMBER = 0;

	private final int ITEM_TYPE_ADDRESS = 1;

	private final int ITEM_TYPE_RUNTIME = 2;

	private final int ITEM_TYPE_COUPON = 3;

	private final int ITEM_TYPE_DEAL = 4;

	private final int ITEM_TYPE_SERVICE = 5;

	private final int ITEM_TYPE_COMMENT = 6;

	private final int ITEM_TYPE_NEWS = 7;

	private final int ITEM_TYPE_LINK = 8;

	private final int ITEM_TYPE_MENU = 9;

	/**
	 * Every container is looked up once by resource name through ResUtil, so parent must be an
	 * inflated layout that contains all five ids; each card reuses these fields.
	 */
	public SearchDetailAdapter(Context context, View parent) {
		super();

		mContext = context;
		mParent = parent;

		int slotId = ResUtil.getTypeId(mContext, "daltedex_search_detail_slot");
		int slotInnerId = ResUtil.getTypeId(mContext,
				"daltedex_search_detail_slot_inner");
		int couponId = ResUtil
				.getTypeId(mContext, "daltedex_search_detail_coupon");
		int commentId = ResUtil.getTypeId(mContext,
				"daltedex_search_detail_comment");
		int newsId = ResUtil.getTypeId(mContext, "daltedex_search_detail_news");

		mSlotLayout = (LinearLayout) mParent.findViewById(slotId);
		mSlotInnerLayout = (LinearLayout) mParent.findViewById(slotInnerId);

		mCouponLayout = (LinearLayout) mParent.findViewById(couponId);
		mCommentLayout = (LinearLayout) mParent.findViewById(commentId);
		mNewsLayout = (LinearLayout) mParent.findViewById(newsId);
	}

	/**
	 * Only stores the detail; nothing is drawn until notifyDataSetChanged(1).
	 */
	public void changeDataSet(WebShopDetail detail) {
		mDetail = detail;
	}

	public void changeDataSet(WebShopComment comment) {
		mComment = comment;
	}

	public void changeDataSet(List news) {
		mNewsList = news;
	}

	/**
	 * cardId 1 draws from mDetail, 2 from mComment and 3 from mNewsList; any other value does
	 * nothing. Calling 2 or 3 again appends more items, because their containers are not cleared
	 * here.
	 */
	public void notifyDataSetChanged(int cardId) {
		switch (cardId) {

		case 1:

			// add header
			int logoId = ResUtil.getTypeId(mContext,
					"daltedex_search_detail_logo");
			int nameId = ResUtil
					.getTypeId(mContext, "daltedex_search_detail_name");
			int districtId = ResUtil.getTypeId(mContext,
					"daltedex_search_detail_district");
			int rankingId = ResUtil.getTypeId(mContext,
					"daltedex_search_detail_ranking");
			int drawableLogoDefaultId = ResUtil.getDrawableId(mContext,
					"daltedex_search_detail_logo_default");

			ImageView logo = (ImageView) mParent.findViewById(logoId);
			ImageView ranking = (ImageView) mParent.findViewById(rankingId);
			TextView name = (TextView) mParent.findViewById(nameId);
			TextView district = (TextView) mParent.findViewById(districtId);

			name.setText(mDetail.getShopName());
			
			String tradeCircle = mDetail.getTradeCircle();
			// An empty trade circle hides the district view rather than leaving old text in it.
			if(!TextUtils.isEmpty(tradeCircle)){
				district.setText(tradeCircle);
				district.setVisibility(View.VISIBLE);
			}else{
				district.setVisibility(View.GONE);
			}

			// Only the exact ranks 0, 1, 2, 3, 3.5, 4, 4.5 and 5 map to a star image. Any other
			// rank, e.g. 2.5 or 4.2, leaves drawableStarId at -1, so the ranking view is hidden,
			// as it is for a negative rank.
			double rn = mDetail.getRank();
			if (rn >= 0) {
				int drawableStarId = -1;
				if (rn == 0) {
					drawableStarId = ResUtil.getDrawableId(mContext,
							"daltedex_searchdetail_00star");
				} else if (rn == 1) {
					drawableStarId = ResUtil.getDrawableId(mContext,
							"daltedex_searchdetail_10star");
				} else if (rn == 2) {
					drawableStarId = ResUtil.getDrawableId(mContext,
							"daltedex_searchdetail_20star");
				} else if (rn == 3) {
					drawableStarId = ResUtil.getDrawableId(mContext,
							"daltedex_searchdetail_30star");
				} else if (rn == 3.5) {
					drawableStarId = ResUtil.getDrawableId(mContext,
							"daltedex_searchdetail_35star");
				} else if (rn == 4) {
					drawableStarId = ResUtil.getDrawableId(mContext,
							"daltedex_searchdetail_40star");
				} else if (rn == 4.5) {
					drawableStarId = ResUtil.getDrawableId(mContext,
							"daltedex_searchdetail_45star");
				} else if (rn == 5) {
					drawableStarId = ResUtil.getDrawableId(mContext,
							"daltedex_searchdetail_50star");
				}

				if (drawableStarId != -1) {
					ranking.setImageResource(drawableStarId);
					ranking.setVisibility(View.VISIBLE);
				} else {
					ranking.setVisibility(View.GONE);
				}

			} else {
				ranking.setVisibility(View.GONE);
			}

			// Loads the logo from its URL into the ImageView and passes the default logo drawable
			// id along with it.
			AsyncImageLoader.getInst().displayImage(mDetail.getShopLogoUrl(),
					logo, drawableLogoDefaultId, 1);

			// add slot
			List<String> formatedNumbers = mDetail.getFormatNumbers();
			final List<String> numbers = mDetail.getTelNumber();

			if (formatedNumbers != null && numbers != null) {
				// The inner slot container is cleared only when both lists exist; otherwise rows
				// from an earlier call stay and the rows below are appended after them.
				mSlotInnerLayout.removeAllViews();

				int i = 0;

				for (String number : formatedNumbers) {
                    final String callNumber;
                    // When the display list is longer, e.g. three formatted entries but only two
                    // raw numbers, the third row dials an empty string.
                    if (i < numbers.size()) {
                        callNumber = numbers.get(i);
                    } else {
                        callNumber = "";
                    }
					// An empty display entry adds no row but still advances i, so the entries
					// after it keep their pairing.
					if (!TextUtils.isEmpty(number)) {
						addView(ITEM_TYPE_NUMBER, number, new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								// Usage is recorded and sent only when the ENABLE_DATA_SEND
								// preference is true; the call is placed either way.
								if (PrefUtil.getKeyBoolean("ENABLE_DATA_SEND")) {
									Map<String, String> value = new HashMap<String, String>();
									value.put("Event", "CallOut");
									value.put("from", CTLifeServiceSearchDetailActivity.getFrom());
									UsageRecorderUtils.record("TYPE_TOUCHLIFE_USAGE", "event_in_searchDetail", value);
									UsageRecorderUtils.send();
								}

								IntentUtil.callPhone(mContext, callNumber);
							}
						});
					}
					
					i++;
				}
			}

			final String address = mDetail.getAddress();
            if (!TextUtils.isEmpty(address)) {
                addView(ITEM_TYPE_ADDRESS, address, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

						if (PrefUtil.getKeyBoolean("ENABLE_DATA_SEND")) {
							Map<String, String> value = new HashMap<String, String>();
							value.put("Event", "enter_address");
							value.put("from", CTLifeServiceSearchDetailActivity.getFrom());
							UsageRecorderUtils.record("TYPE_TOUCHLIFE_USAGE", "event_in_searchDetail", value);
							UsageRecorderUtils.send();
						}

                        // address is final so that the listener can capture it.
                        IntentUtil.openMap(mContext, address);
                    }
                });
            }

            String runTime = mDetail.getRuntime();
			if (!TextUtils.isEmpty(runTime)) {
				// A runtime row gets no listener, so addView hides its click indicator and gives
				// it the runtime row height.
				addView(ITEM_TYPE_RUNTIME, runTime, null);
			}

			String url = mDetail.getOfficialWebsiteUrl();
			if (!TextUtils.isEmpty(url)) {
				// The row shows a fixed label, and the URL itself goes only to the listener.
				addView(ITEM_TYPE_LINK, "官网链接", new UrlLinkClickListener(url));
			}
			
			WebShopMenu menu = mDetail.getMenu();
			// A menu row is added only when the menu has both a title and a link.
			if(menu != null && !TextUtils.isEmpty(menu.getTitle()) && !TextUtils.isEmpty(menu.getLink())){
				addView(ITEM_TYPE_MENU, menu.getTitle(), new UrlLinkClickListener(menu.getLink()));
			}
			
			List<WebCoupon> couponList = mDetail.getCouponList();
			if(couponList != null){
				// Each coupon is routed by its type string: "coupon" and "deal" rows go to the
				// coupon container with different icons, and "service" or any other type adds
				// nothing. equals is called on getType(), so the type must not be null.
				for(WebCoupon coupon : couponList){
					String couponType = coupon.getType();
					UrlLinkClickListener listener = new UrlLinkClickListener(coupon.getCouponUrl());
					
					if(couponType.equals("coupon")){
						addView(ITEM_TYPE_COUPON, coupon.getTitle(), listener);
					}else if(couponType.equals("deal")){
						addView(ITEM_TYPE_DEAL, coupon.getTitle(), listener);
					}else if(couponType.equals("service")){
						
					}
				}
			}
				

			break;

		case 2:
			addComment(mComment);
			break;
		case 3:

			// cnt is raised before the check, so the fourth element ends the loop and at most
			// NEWS_COUNT_MAX items reach addNews; addNews can still drop an item, so fewer may be
			// shown.
			int cnt = 0;

			for (Object newsItem : mNewsList) {
				WebShopNews news = (WebShopNews) newsItem;

				if (++cnt > NEWS_COUNT_MAX) {
					break;
				}

				addNews(news);
			}
			// One divider follows the news block, even when the list is empty.
			addDivider(mNewsLayout);
			break;
		default:
			break;
		}
	}

	/**
	 * Inflates one comment row, fills in user, text and time, and picks the star image by exact
	 * rating. It then appends the row and a divider to mCommentLayout and points the comment
	 * title's click at the comment's more link.
	 */
	private void addComment(WebShopComment comment) {

		View item = LayoutInflater.from(mContext).inflate(
				ResUtil.getLayoutId(mContext,
						"daltedex_comp_tf_searchdetail_commentitem"), null);

		int userId = ResUtil.getTypeId(mContext,
				"daltedex_searchdetail_comment_user");
		int commentId = ResUtil.getTypeId(mContext,
				"daltedex_searchdetail_comment");
		int timeId = ResUtil.getTypeId(mContext, "daltedex_searchdetail_comment_time");
		int rankingId = ResUtil.getTypeId(mContext,
				"daltedex_searchdetail_comment_ranking");

		TextView user = (TextView) item.findViewById(userId);
		TextView commentTextView = (TextView) item.findViewById(commentId);
		TextView time = (TextView) item.findViewById(timeId);
		ImageView ranking = (ImageView) item.findViewById(rankingId);

		user.setText(comment.getUser());
		commentTextView.setText(comment.getComment());
		time.setText(comment.getTime());

		int drawableStarId = -1;

		double rating = comment.getRating();

		// Only exact ratings match a star image; e.g. 3.7 keeps -1 and the ranking view is hidden.
		if (rating == 0) {
			drawableStarId = ResUtil.getDrawableId(mContext,
					"daltedex_searchdetail_00star");
		} else if (rating == 1) {
			drawableStarId = ResUtil.getDrawableId(mContext,
					"daltedex_searchdetail_10star");
		} else if (rating == 2) {
			drawableStarId = ResUtil.getDrawableId(mContext,
					"daltedex_searchdetail_20star");
		} else if (rating == 3) {
			drawableStarId = ResUtil.getDrawableId(mContext,
					"daltedex_searchdetail_30star");
		} else if (rating == 3.5) {
			drawableStarId = ResUtil.getDrawableId(mContext,
					"daltedex_searchdetail_35star");
		} else if (rating == 4) {
			drawableStarId = ResUtil.getDrawableId(mContext,
					"daltedex_searchdetail_40star");
		} else if (rating == 4.5) {
			drawableStarId = ResUtil.getDrawableId(mContext,
					"daltedex_searchdetail_45star");
		} else if (rating == 5) {
			drawableStarId = ResUtil.getDrawableId(mContext,
					"daltedex_searchdetail_50star");
		}

		if (drawableStarId != -1) {
			ranking.setImageResource(drawableStarId);
			ranking.setVisibility(View.VISIBLE);
		} else {
			ranking.setVisibility(View.GONE);
		}

		mCommentLayout.setVisibility(View.VISIBLE);

		mCommentLayout.addView(item, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		addDivider(mCommentLayout);
		
		// The title is looked up inside mCommentLayout, so that layout must contain it. Each call
		// replaces the title's listener with the latest comment's link.
		int commentTitleId = ResUtil.getTypeId(mContext, "daltedex_search_detail_comment_title");
		View more = mCommentLayout.findViewById(commentTitleId);
		more.setOnClickListener(new UrlLinkClickListener(comment.getMoreLink()));
	}

	/**
	 * A new divider is inflated on each call and appended at full width.
	 */
	private void addDivider(LinearLayout parent) {
		View divider = LayoutInflater.from(mContext).inflate(
				ResUtil.getLayoutId(mContext, "daltedex_listitem_divider"), null);
		parent.addView(divider, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

	}
	
	/**
	 * Every news row gets a fixed height from a dimension resource. The time label shows how long
	 * ago the news timestamp was.
	 */
	private void addNews(WebShopNews news) {
    	int height = mContext.getResources().getDimensionPixelSize(
    			ResUtil.getDimenId(mContext, "daltedex_lifeservice_searchdetail_news_height"));
    	
    	View item = LayoutInflater.from(mContext).inflate(
    			ResUtil.getLayoutId(mContext, "daltedex_comp_tf_searchdetail_newsitem"), null);
    	

		int titleId = ResUtil.getTypeId(mContext, "daltedex_searchdetail_news_title");
		int sourceId = ResUtil.getTypeId(mContext, "daltedex_searchdetail_news_source");
		int timeId = ResUtil.getTypeId(mContext, "daltedex_searchdetail_news_time");

		TextView title = (TextView) item.findViewById(titleId);
		TextView source = (TextView) item.findViewById(sourceId);
		TextView time = (TextView) item.findViewById(timeId);

		title.setText(news.getTitle());
		source.setText(news.getSource());

		// The timestamp must match the pattern with English day and month abbreviations, and it is
		// read in the device's default time zone. If parsing fails, the error is only printed, the
		// time view keeps its inflated text, and the row is still added.
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(
					"EE, dd MMM yyyy HH:mm:ss", Locale.ENGLISH);
			Date newsDate = sdf.parse(news.getTimestamp());
			Date systemDate = new Date();

			StringBuffer buffer = new StringBuffer();
			long newsTimeLong = newsDate.getTime();
			long systemTimeLong = systemDate.getTime();
			long distance = systemTimeLong - newsTimeLong;

			// distance is split into whole days, then the hours, minutes and seconds left over.
			// E.g. 90,061,000 ms gives day 1, hour 1, min 1 and sec 1.
			long day = distance / (24 * 60 * 60 * 1000);
			long hour = (distance / (60 * 60 * 1000) - day * 24);
			long min = ((distance / (60 * 1000)) - day * 24 * 60 - hour * 60);
			long sec = (distance / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
			
			// Only the largest nonzero unit is shown, so the example above displays 1 with the
			// days-ago suffix. An age over 100 days returns before the row is added, so that item
			// never appears. A zero or future distance leaves the text empty.
			if (day > 100) {
				return;
			} else if (day > 0) {
				buffer.append(day);
				buffer.append("天前");
			} else if (hour > 0) {
				buffer.append(hour);
				buffer.append("小时前");
			} else if (min > 0) {
				buffer.append(min);
				buffer.append("分钟前");
			} else if (sec > 0) {
				buffer.append(sec);
				buffer.append("秒前");
			}

			time.setText(buffer);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		item.setOnClickListener(new UrlLinkClickListener(news.getLink()));
		
		mNewsLayout.setVisibility(View.VISIBLE);
    	mNewsLayout.addView(item, new LinearLayout.LayoutParams(
    			ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    /**
     * Builds one icon-and-text row: the type picks the icon and the container, and a null listener
     * hides the click indicator. Coupon and deal rows go to mCouponLayout and all other rows to
     * mSlotInnerLayout, each followed by a divider.
     */
    private void addView(int type, String text, View.OnClickListener listener) {
        int height = mContext.getResources().getDimensionPixelSize(
                ResUtil.getDimenId(mContext, "daltedex_lifeservice_searchdetail_slot_height"));
        int runtimeHeight = mContext.getResources().getDimensionPixelSize(
                ResUtil.getDimenId(mContext, "daltedex_lifeservice_searchdetail_runtime_slot_height"));
        // A type with no case below keeps 0 as its icon id.
        int drawableId = 0;

        View item = LayoutInflater.from(mContext)
                .inflate(ResUtil.getLayoutId(mContext, "daltedex_comp_tf_searchdetail_listitem"), null);

        int iconId = ResUtil.getTypeId(mContext, "daltedex_search_icon");
        int textId = ResUtil.getTypeId(mContext, "daltedex_search_title");
        int clickId = ResUtil.getTypeId(mContext, "daltedex_search_click");

        ImageView icon = (ImageView) item.findViewById(iconId);
        TextView title = (TextView) item.findViewById(textId);
        View click = item.findViewById(clickId);

        if (listener != null) {
            click.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the indicator's space in the layout.
            click.setVisibility(View.INVISIBLE);
        }

		switch (type) {
		case ITEM_TYPE_NUMBER:
			drawableId = ResUtil.getDrawableId(mContext, "daltedex_tf_slot_number");
			break;
		case ITEM_TYPE_ADDRESS:
			drawableId = ResUtil.getDrawableId(mContext, "daltedex_tf_slot_address");
			break;
		case ITEM_TYPE_COUPON:
			drawableId = ResUtil.getDrawableId(mContext, "daltedex_tf_slot_coupon");
			break;
		case ITEM_TYPE_DEAL:
			drawableId = ResUtil.getDrawableId(mContext, "daltedex_tf_slot_deal");
			break;
		case ITEM_TYPE_RUNTIME:
			drawableId = ResUtil.getDrawableId(mContext, "daltedex_tf_slot_runtime");
			break;
		case ITEM_TYPE_SERVICE:
			drawableId = ResUtil.getDrawableId(mContext, "daltedex_tf_slot_service");
			break;
		case ITEM_TYPE_LINK: 
			drawableId = ResUtil.getDrawableId(mContext, "daltedex_tf_slot_link");
			break;
		case ITEM_TYPE_MENU:
			drawableId = ResUtil.getDrawableId(mContext, "daltedex_tf_slot_menu");
			break;
		default:
			break;
		}

        icon.setImageResource(drawableId);
        title.setText(text);
        // A null listener is set as given, so e.g. a runtime row gets no click handler.
        item.setOnClickListener(listener);

        if (type == ITEM_TYPE_COUPON || type == ITEM_TYPE_DEAL) {
            mCouponLayout.setVisibility(View.VISIBLE);
            mCouponLayout.addView(item, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height));

            addDivider(mCouponLayout);
        } else {
            mSlotLayout.setVisibility(View.VISIBLE);
            // Runtime rows take their height from the runtime dimension, and all other slot rows
            // use the standard slot height.
            if (type == ITEM_TYPE_RUNTIME)
                mSlotInnerLayout.addView(item, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, runtimeHeight));
            else
                mSlotInnerLayout.addView(item, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, height));

            addDivider(mSlotInnerLayout);
        }

    }

    /**
     * Opens CTWebSearchPageActivity with the stored URL as its "url" extra. The link, menu,
     * coupon, comment-more and news rows all use it, and the URL is passed on exactly as given.
     */
    class UrlLinkClickListener implements View.OnClickListener {

        private String mUrl;

        public UrlLinkClickListener(String url) {
            mUrl = url;
        }

        @Override
        public void onClick(View v) {
			Intent intent = new Intent(mContext,
					CTWebSearchPageActivity.class);
			intent.putExtra("url",
					mUrl);
			IntentUtil.startIntent(mContext, intent);
        }

    }
}
