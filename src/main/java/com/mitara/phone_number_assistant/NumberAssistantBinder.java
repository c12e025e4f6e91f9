/*
 * Exposes the INumberAssistant remote interface by forwarding caller-ID lookup, caller marking and
 * yellow-page search to the owning NumberService's phoneService, then copying the results into the
 * mitara parcel types. Every method except launchRecharge first checks that phoneService is
 * non-null, and otherwise does nothing or returns an empty value. launchRecharge builds an
 * explicit Intent and passes it to the service's startActivityWithAnim.
 */
package com.mitara.phone_number_assistant;

import android.content.Intent;
import android.text.TextUtils;

import com.android.contacts.ContactsApplication;
import com.daltedex.fenritro_oem_module.sdk.element.SearchResult;
import com.draberen.contacts.R;

import java.util.ArrayList;
import java.util.List;

import mitara.app.numberassistant.CallerIdDetail;
import mitara.app.numberassistant.INumberAssistant;
import mitara.app.numberassistant.YellowPageResult;

final class NumberAssistantBinder extends INumberAssistant.Stub {

    /**
     * Owning service; its phoneService field is read on each call, not cached here.
     */
    final NumberService service;

    NumberAssistantBinder(NumberService service) {
        super();
        this.service = service;
    }

    @Override
    public CallerIdDetail queryCallerIdDetail(String number) {
        // Stays null when phoneService is missing or returns no array, so callers must handle a
        // null detail.
        CallerIdDetail callerIdDetail = null;
        if (service.phoneService != null) {
            com.daltedex.fenritro_oem_module.sdk.element.CallerIdDetail[] detailNatives =
                    service.phoneService.queryCallerIdDetail(new String[]{number}, 0, 0);
            // The phone attribute is fetched even when no detail comes back, but it is only used
            // when a detail is built.
            String phoneAttri = service.phoneService.getPhoneAttribute(number);
            if (detailNatives != null) {
                // One number was queried, so only element 0 is read; its fields are copied one by
                // one, with the attribute appended last.
                com.daltedex.fenritro_oem_module.sdk.element.CallerIdDetail detailNative = detailNatives[0];
                callerIdDetail = new CallerIdDetail(
                        detailNative.getNumber(),
                        detailNative.getName(),
                        detailNative.getClassify(),
                        detailNative.isVip(),
                        detailNative.isVerified(),
                        detailNative.getLogoUrl(),
                        detailNative.getSlogan(),
                        detailNative.getWarningMessage(),
                        detailNative.getMarkedCount(),
                        detailNative.getSource(), phoneAttri);
            }
        }
        return callerIdDetail;
    }

    @Override
    public void markCallerClassify(String number, String markedClassify) {
        if (service.phoneService != null) {
            service.phoneService.markCallerClassify(number, markedClassify);
        }
    }

    @Override
    public void markCallerName(String number, String markedName) {
        if (service.phoneService != null) {
            service.phoneService.markCallerName(number, markedName);
        }
    }

    @Override
    public void unMarkCaller(String number) {
        if (service.phoneService != null) {
            service.phoneService.unMarkCaller(number);
        }
    }

    @Override
    public void launchYellowPage() {
        if (service.phoneService != null) {
            service.phoneService.launchYellowPage(service.getApplicationContext());
        }
    }

    @Override
    public List queryYellowPage(String queryString, int pageIndex) {
        // Starts empty, so the method returns an empty list, never null, when the service or the
        // native search yields nothing.
        List<YellowPageResult> resultList = new ArrayList<>();
        if (service.phoneService != null) {
            List<SearchResult> nativeResultList = service.phoneService
                    .queryYellowPage(queryString, pageIndex);
            if (nativeResultList != null) {
                for (SearchResult searchResult : nativeResultList) {
                    // Only the main name and the telephone number of each native result are kept,
                    // in the native order.
                    YellowPageResult result = new YellowPageResult(
                            searchResult.getMainName(),
                            searchResult.getTelNumber());
                    resultList.add(result);
                }
            }
        }
        return resultList;
    }

    @Override
    public void launchRecharge(String initNumber) {
        // Targets an activity class by name inside this package, along with the retry class name
        // extra and the data path. Unlike the other methods, this one does not need phoneService.
        Intent intent = new Intent()
                .putExtra("title", service.getString(R.string.recharge_title))
                .setClassName(service.getPackageName(),
                        "com.daltedex.fenritro.websearch.PermissionQueryDialog")
                .putExtra(
                        "com.daltedex.fenritro.yellowpage.retry_classname",
                        "com.daltedex.fenritro.lifeservice.activity.CTLifeServiceRechargeActivity")
                .putExtra("called_from_other", false)
                .putExtra("datapath", ContactsApplication.getDataPath());
        // The number extra is added only when non-empty, so a null or empty initNumber starts the
        // screen without one.
        if (!TextUtils.isEmpty(initNumber)) {
            intent.putExtra("phone_number", initNumber);
        }
        service.startActivityWithAnim(service.getApplicationContext(), intent);
    }
}
