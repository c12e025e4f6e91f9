/*
 * Runnable that fills the activity's mCategoryInfo from the local category database for its
 * mCategoryType. It then posts message 0 to the activity's handler so the result is handled there.
 */
package com.daltedex.touchlife.activity;

import android.os.Message;

import com.daltedex.fenritro.lifeservice.LifeServiceManager;
import com.daltedex.fenritro.lifeservice.model.CategoryDatabaseHelper;

class CategoryDbLoadTask implements Runnable {

    final CategoryBaseActivity activity;

    CategoryDbLoadTask(CategoryBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The category-update flag stays false while the database read runs. It is set back to
        // true only after the message has been sent.
        LifeServiceManager.getInstance().setCategoryUpdate(false);

        CategoryDatabaseHelper mDatabaseHelper=new CategoryDatabaseHelper(activity);
        activity.mCategoryInfo = mDatabaseHelper.parseCategoryInfoFromDB(activity.mCategoryType);
        activity.mHandler.sendMessage(Message.obtain(activity.mHandler, 0));

        LifeServiceManager.getInstance().setCategoryUpdate(true);
    }
}
