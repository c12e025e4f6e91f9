/*
 * Looks up caller-ID information for one phone number over UDP. udpSender builds a protobuf
 * request holding the number, a stored auth token and the app version. prepareUDP sends that same
 * payload to every server in the list restored by UDPListItem, then waits on one socket for the
 * first reply that comes from one of those endpoints and parses into a result. parseProtobuf
 * unwraps the reply envelope and hands the first data record to buildCallerIdDetail, which maps it
 * into a CallerIdDetail with grade, promotion, survey, advertisements and extra services. The
 * accepted packet is parsed once more in udpSender to produce the returned result.
 */
package com.daltedex.phoneservice.net;

import android.net.Uri;
import android.util.Log;

import com.google.protobuf.InvalidProtocolBufferException;
import com.daltedex.phoneservice.CTUrl;
import com.daltedex.phoneservice.PhoneService;
import com.daltedex.phoneservice.netservice.Advertisement;
import com.daltedex.phoneservice.netservice.CallerIdDetail;
import com.daltedex.phoneservice.netservice.ExtraService;
import com.daltedex.phoneservice.netservice.Grade;
import com.daltedex.phoneservice.netservice.PromotionInfo;
import com.daltedex.phoneservice.netservice.SurveyInfo;
import com.daltedex.phoneservice.utils.PrefUtil;
import com.daltedex.utils.debug.TLog;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class UDPChannel {
	private static final int UDP_TIMEOUT = 2000;

	/**
	 * Returns the first accepted reply packet, or null when an address cannot be resolved or
	 * nothing acceptable arrives in time. The 2000 ms timeout applies to each receive call, so
	 * every rejected packet starts a fresh wait.
	 */
	private static DatagramPacket prepareUDP(Callerid$Request req) throws IOException {
		// The socket is created unbound so the timeout can be set before it is bound below.
		DatagramSocket client = new DatagramSocket(null);
		byte sendData[] = req.toByteArray();
		Vector<UDPListItem> udpList = UDPListItem.restoreUDPList();

		int udpCount = udpList.size();
		// An empty list is only logged; with no packets sent, the receive loop waits out the
		// timeout and the method returns null.
		if (udpList.size() == 0) {
			Log.e("Hanhui", "can't get udp list");
		}
		DatagramPacket sendpacks[] = new DatagramPacket[udpCount];

		try {
			int count = 0;

			// Any failure while resolving a host drops the whole attempt and returns null before
			// anything is sent.
			for (UDPListItem item : udpList) {
				InetAddress IPAddress = InetAddress.getByName(item.ip);
				DatagramPacket sendPack = new DatagramPacket(
						sendData, sendData.length,
						IPAddress, item.port);
				sendpacks[count] = sendPack;
				TLog.v("Hanhui", "udp adress :" + IPAddress.getHostAddress() + ":" + item.port);
				count++;
			}
		} catch (IllegalArgumentException e) {
			Log.e("Hanhui", "address error:");
			TLog.printStackTrace(e);
			return null;
		} catch (Exception e) {
			Log.e("Hanhui", "Exception error");
			TLog.printStackTrace(e);
			return null;
		}

		client.setSoTimeout(UDP_TIMEOUT);

		try {
			// A bind failure is only logged and sending still goes ahead.
			client.bind(null);
		} catch (SocketException e) {
			TLog.printStackTrace(e);
		}

		for (int i = 0; i < udpCount; i++) {
			if (TLog.DBG) TLog.v("Hanhui", "send udp message : " + i);
			client.send(sendpacks[i]);
		}

		// Receive truncates any reply longer than this buffer.
		byte recData[] = new byte[1420];

		DatagramPacket recpack = new DatagramPacket(recData, recData.length);
		UDPCallerIdResult ret;
		try {
			// keep receiving until a packet parses into a result or the socket times out
			do {
				client.receive(recpack);
				// Packets from other endpoints are ignored, and a matching packet that fails to
				// parse also keeps the loop waiting.
				ret = isFromQueriedServer(recpack, sendpacks) ? parseProtobuf(recpack) : null;
			} while (ret == null);
			client.close();
			if (TLog.DBG)
				TLog.v("Hanhui", "ret is : " + recpack.getAddress().getHostAddress() + ":" + recpack.getPort());
		} catch (SocketTimeoutException e) {
			Log.v("Hanhui", "UDP send timeout");
			TLog.printStackTrace(e);
			recpack = null;
		}

		// The packet still holds the accepted reply's data, which udpSender parses again.
		return recpack;

	}

	/**
	 * Accepts a packet only when its source address and port equal the destination of a sent
	 * packet, so a reply from host A port 9000 matches only if a request went to host A port 9000.
	 */
	private static boolean isFromQueriedServer(DatagramPacket pak, DatagramPacket[] sent) {
		if (pak.getAddress() == null) {
			return false;
		}
		for (DatagramPacket p : sent) {
			if (p != null && p.getPort() == pak.getPort()
					&& pak.getAddress().equals(p.getAddress())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Maps the empty string to null so optional text reaches the model objects as null; any other
	 * value, null included, passes through unchanged.
	 */
	private static String strIsNull(String str) {
		if ("".equals(str) || str == null) {
			return null;
		} else {
			return str;
		}
	}

	/**
	 * Returns null for a reply that is not of the caller-ID type or cannot be parsed. Otherwise a
	 * reply with no payload or zero records gives a result with the flag set to true, an
	 * incomplete answer gives a null detail, and a complete answer carries the detail built from
	 * the first record only.
	 */
	private static UDPCallerIdResult parseProtobuf(DatagramPacket pak) {
		try {
			byte[] buffer = new byte[pak.getLength()];
			if (TLog.DBG) TLog.v("Hanhui", "packet length:" + pak.getLength());

			if (pak != null && pak.getLength() != 0) {
				String ip_port = pak.getAddress().getHostAddress() + ":" + pak.getPort();
				System.arraycopy(pak.getData(), 0, buffer, 0, pak.getLength());
				Callerid$ReturnData retData = Callerid$ReturnData.parseFrom(buffer);

				// Rejecting other reply types makes the receive loop in prepareUDP keep waiting.
				if (retData.getReqType() != Callerid$Req_Type.CALLERID || !retData.hasReqType()) {
					Log.e("Hanhui", "return ReqType null");
					return null;
				}

				if (!retData.hasRedata()) {
					Log.v("Hanhui", "return data null");
					return new UDPCallerIdResult(ip_port, null, true);
				}

				// The useful payload is a second serialized message nested as bytes inside the
				// envelope.
				Callerid$CallerIDInfoReturn_OEM ret = Callerid$CallerIDInfoReturn_OEM.parseFrom(retData.getRedata().toByteArray());
				if (TLog.DBG) TLog.v("Hanhui", "callerID info return size:" + ret.getDataCount());
				TLog.v("Hanhui", "callerID info is " + (ret.getComplete() ? "complete" : "not complete"));
				if (!ret.getComplete()) {
					return new UDPCallerIdResult(ip_port, null);
				} else if (ret.getDataCount() == 0) {
					return new UDPCallerIdResult(ip_port, null, true);
				} else {
					// Only the first record is used; any further records are ignored.
					Callerid$CallerIDInfoReturn_OEM$Data ret_data = ret.getData(0);

					if (TLog.DBG) {
						TLog.v("Hanhui",
								"\nshop   :" + ret_data.getShopName() + "\n" +
										"classify   :" + ret_data.getClassifyType() + "\n" +
										"shopUrl   :" + ret_data.getShopLogo() + "\n" +
										"marked   :" + ret_data.getMarkCount() + "\n" +
										"verified   :" + Boolean.valueOf(ret_data.getVerifyType()) + "\n" +
										"verified bool   :" + (ret_data.getVerifyType() == null || ret_data.getVerifyType().isEmpty() ? false : true) + "\n" +
										"reference   :" + ret_data.getReference() + "\n" +
										"commercial   :" + ret_data.getCommercial() + "\n" +
										"externalLink   :" + ret_data.getSlots().getWebsite().getExternalLink() + "\n" +
										"authType   :" + ret_data.getAuthType() + "\n" +
										"warning   :" + ret_data.getWarning() + "\n" +
										"version   :" + ret_data.getVersion());
					}
					return new UDPCallerIdResult(ip_port, buildCallerIdDetail(ret_data));
				}
			} else {
				Log.e("Hanhui", "return packet null");
				return null;
			}
		} catch (InvalidProtocolBufferException e) {
			TLog.printStackTrace(e);
		} catch (Exception e) {
			TLog.printStackTrace(e);
		}
		return null;

	}

	/**
	 * A JSONException while building the grade yields null; other exceptions reach parseProtobuf,
	 * which catches them and also returns null.
	 */
	private static CallerIdDetail buildCallerIdDetail(Callerid$CallerIDInfoReturn_OEM$Data ret_data) {
		ArrayList<Advertisement> advertisements = new ArrayList<>();
		ArrayList<ExtraService> extraServices = new ArrayList<>();
		Callerid$Grade grade = ret_data.getGrade();
		Callerid$Slot slot = ret_data.getSlots();
		Callerid$Promotion promotion = ret_data.getPromotion();
		try {
			// An authType of "famous" or "partner" marks the caller as a partner.
			boolean isPartner = "famous".equals(ret_data.getAuthType())
					|| "partner".equals(ret_data.getAuthType());
			Grade cgrade = new Grade(grade.getGType(),
					grade.getRating(), new JSONObject().put(
					"business_id", grade.getBusinessId()));

			if (TLog.DBG)
				TLog.v("Hanhui", "CallerIdDetail grade: " + grade.getGType()
						+ " " + grade.getRating());

			// Each advertisement gets id 0 and uses the banner image for both image fields.
			for (int i = 0; i < ret_data.getAdvertisementsCount(); i++) {
				Callerid$Advertisement adv = ret_data
						.getAdvertisements(i);
				advertisements
						.add(new Advertisement(
								0,
								adv.getTitle(),
								adv.getSubTitle(),
								Uri.parse(adv.getBannerImage()),
								Uri.parse(adv.getBannerImage()),
								new CTUrl(adv.getFullLink())));
			}
			PromotionInfo promotionInfo = null;
			// A protobuf sub-message left at its default serializes to zero bytes, so a size of 0
			// is treated as not sent here and for the website, address and survey parts.
			if (promotion.getSerializedSize() != 0) {
				promotionInfo = new PromotionInfo(strIsNull(promotion.getShortName()),
						strIsNull(promotion.getLongRecomm()),
						strIsNull(promotion.getColor()));
			}
			if (slot.getPeriod() != null && !"".equals(slot.getPeriod())) {
				extraServices.add(new ExtraService("period",
						strIsNull(slot.getPeriod()),
						null, null, strIsNull(ret_data.getPhone()),
						0, 0, null, null, null, null, null));
				if (TLog.DBG)
					TLog.v("Hanhui", "CallerIdDetail period: "
							+ slot.getPeriod());
			}

			if (slot.getWebsite().getSerializedSize() != 0) {
				extraServices.add(new ExtraService("officialsite",
						strIsNull(slot.getWebsite().getTitle()),
						strIsNull(slot.getWebsite().getSubTitle()),
						null, strIsNull(ret_data.getPhone()),
						0, 0, null, new CTUrl(slot.getWebsite()
						.getExternalLink()), null, null, null));
				if (TLog.DBG)
					TLog.v("Hanhui", "CallerIdDetail officialsite: "
							+ slot.getWebsite().getTitle());
			}
			// The address entry is the only service that carries a latitude and longitude, taken
			// from the slot location.
			if (slot.getAddr().getSerializedSize() != 0) {
				extraServices.add(new ExtraService("address",
						strIsNull(slot.getAddr().getAddress()),
						null, null,
						strIsNull(ret_data.getPhone()), slot
						.getAddr().getLoc().getLat(), slot
						.getAddr().getLoc().getLng(), null,
						null, null, null, null));
				if (TLog.DBG)
					TLog.v("Hanhui", "CallerIdDetail address: "
							+ slot.getAddr().getAddress());
			}
			for (int i = 0; i < slot.getPhonesCount(); i++) {
				Callerid$PhoneNumber phone = slot.getPhones(i);
				extraServices.add(new ExtraService("phone",
						strIsNull(phone.getPhone()),
						null, null, strIsNull(ret_data.getPhone()),
						0, 0, null, null, null, null,
						null));
				if (TLog.DBG)
					TLog.v("Hanhui", "CallerIdDetail phone: "
							+ phone.getPhone());
			}
			// Coupon types are renamed first: "site" becomes "website" and "website" becomes
			// "officialsite", so a coupon sent as "site" then takes the internal-link rule below.
			for (int i = 0; i < slot.getCouponsCount(); i++) {
				Callerid$Coupon coupon = slot.getCoupons(i);
				String type = coupon.getCouponType();
				if ("site".equals(coupon.getCouponType())) {
					type = "website";
				} else if ("website".equals(coupon.getCouponType())) {
					type = "officialsite";
				}

				// coupon-like entries prefer the internal link when one is present
				String practical_url = coupon.getExternalLink();
				// For coupon, deal and website types a non-empty internal link wins; every other
				// type, officialsite included, keeps the external link.
				if ("coupon".equals(type) || "deal".equals(type)
						|| "website".equals(type)) {
					if (!coupon.getInternalLink().isEmpty()) {
						practical_url = coupon.getInternalLink();
					} else {
						practical_url = coupon.getExternalLink();
					}
				}
				extraServices.add(new ExtraService(strIsNull(type),
						strIsNull(coupon.getTitle()),
						strIsNull(coupon.getSubTitle()),
						strIsNull(coupon.getContent()),
						strIsNull(ret_data.getPhone()), 0, 0,
						Uri.parse(coupon.getIcon()),
						new CTUrl(practical_url),
						null, strIsNull(coupon.getSource()), null));
				if (TLog.DBG)
					TLog.v("Hanhui",
							"CallerIdDetail coupon: "
									+ coupon.getTitle() + " "
									+ coupon.getContent());
			}
			// Both arrays are sized to their lists, so toArray fills them in place.
			Advertisement advertisement[] = new Advertisement[advertisements.size()];
			ExtraService Services[] = new ExtraService[extraServices.size()];
			advertisements.toArray(advertisement);
			extraServices.toArray(Services);

			Uri shopLogo = null;
			if (strIsNull(ret_data.getShopLogo()) != null)
				shopLogo = Uri.parse(ret_data.getShopLogo());

			SurveyInfo surveyInfo = null;

			if (ret_data.getSurvey().getSerializedSize() != 0) {
				surveyInfo = new SurveyInfo(ret_data.getSurvey().getSystemName(),
						ret_data.getSurvey().getSystemTag());
			}

			// The grade is always a one-element array, while promotions stay null when no
			// promotion was sent.
			Grade[] grades = new Grade[]{cgrade};
			PromotionInfo[] promotionInfos = null;
			if (promotionInfo != null) {
				promotionInfos = new PromotionInfo[]{promotionInfo};
			}

			// Any non-empty verify type counts as verified.
			return new CallerIdDetail(
					ret_data.getVersion(),
					strIsNull(ret_data.getPhone()),
					strIsNull(ret_data.getShopName()),
					strIsNull(ret_data.getClassifyType()),
					isPartner,
					(ret_data.getVerifyType() != null && !ret_data.getVerifyType().isEmpty()),
					shopLogo,
					null,
					strIsNull(ret_data.getWarning()),
					ret_data.getMarkCount(),
					surveyInfo,
					grades, null,
					promotionInfos,
					advertisement, Services);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The inner caller-ID request is serialized into the outer request as bytes. The auth token
	 * defaults to an empty string when the preference is unset, and a non-numeric app version
	 * makes parseInt throw NumberFormatException out of udpSender.
	 */
	private static Callerid$Request reqBuilder(String number, boolean enableReport) {
		Callerid$Request.Builder req = Callerid$Request.newBuilder();
		Callerid$Callerid_Request.Builder creq = Callerid$Callerid_Request.newBuilder();
		creq.addPhones(number);
		creq.setAuthToken(PrefUtil.getKeyString("phone_service_cookie", ""));
		creq.setNeedSlots(true);
		creq.setSurvey(enableReport);
		creq.setNeedAdvertisement(true);
		creq.setNeedPromotion(true);
		creq.setVersion(Integer.parseInt(PhoneService.getServiceAssist().getAppVersion()));
		creq.setServiceType(Callerid$Callerid_Request$Service_Type.OEM);
		req.setReq(creq.build().toByteString());

		return req.build();
	}

	/**
	 * Returns null when no reply was accepted; an IOException from sending or receiving propagates
	 * to the caller.
	 */
	public static UDPCallerIdResult udpSender(String number, boolean enableReport) throws IOException {

		DatagramPacket pak = prepareUDP(reqBuilder(number, enableReport));

		return pak != null ? parseProtobuf(pak) : null;
	}
}
