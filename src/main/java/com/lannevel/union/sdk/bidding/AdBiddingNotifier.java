/*
 * Routes bidding win and loss reports for cached ads to the reporter of the ad network that
 * supplied each ad, chosen by the string in the cached entry's source field. Each overload reads
 * one shared static cache bucket found by slotId, from BannerAdStore for banners and from
 * AdCacheStore for feed, full-screen, interaction and reward ads, and takes secondAd as the other
 * ad in the comparison. Loss reports use the entry at a given position and are withheld while that
 * entry's flag equals FLAG_CACHED. Win reports use entry 0 and first set its flag to
 * FLAG_NOT_CACHED. A source with no matching branch sends nothing, and exceptions thrown in a
 * method body end as a debug log line.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adload.GdtAdManager;
import com.lannevel.union.sdk.adload.KsAdBridge;
import com.lannevel.union.sdk.adload.NoahAdapter;
import com.lannevel.union.sdk.adload.OppoAdManager;
import com.lannevel.union.sdk.adload.SigmobAdLoader;
import com.lannevel.union.sdk.adload.SspAdManager;
import com.lannevel.union.sdk.adload.TtAdLoader;
import com.lannevel.union.sdk.banner.BannerAdStore;

/**
 * 广告竞价工具类
 */
public final class AdBiddingNotifier {
    /**
     * Log tag for the banner overloads; the tags only label debug output and take no part in
     * dispatch.
     */
    private static final String TAG_BANNER = "UAD_BANNER_LOG";
    /**
     * Log tag for the feed overloads.
     */
    private static final String TAG_FEED = "UAD_FEED_LOG";
    /**
     * Log tag for the full-screen loss overload; the reward overload passes its own tag literal
     * instead of a field.
     */
    private static final String TAG_FULL = "UAD_FULL_LOG";
    /**
     * Log tag for the interaction overloads.
     */
    private static final String TAG_INTER = "UAD_CP_LOG";


  /**
   * Reports a bidding loss for the banner at position in the slot's cached list, passing
   * secondAd to the network-specific reporter. Entries whose flag equals FLAG_CACHED are
   * only logged, never reported. A missing bucket or an out-of-range position throws inside the
   * try and is only logged, so callers get no signal that nothing was sent.
   */
  public static void sendLossNotification(long slotId,int position, UnionBannerAd secondAd) {
    // The whole body sits in one try, so a failure at any step, from the bucket lookup to the
    // network reporter, ends the call with a log line and nothing reaches the caller.
    try{
        // Only an exact match with FLAG_CACHED withholds the report; any other flag value,
        // including FLAG_NOT_CACHED set by sendWinNotification, lets it through. For example,
        // after a win call has reset entry 0, a later loss call for position 0 of the same slot is
        // reported.
        if(AdCacheHelper.FLAG_CACHED != BannerAdStore.bannerBiddingCache.get(slotId).get(position).getAdInfo().flag){

             // Logged before dispatch, so the source is visible even when it matches no branch
             // below; an unlisted source such as smb or noah reaches this line and then sends
             // nothing.
             BLogger.d(TAG_BANNER, "该banner bidding非标记缓存，做竞败上报，cpm="
                     + BannerAdStore.bannerBiddingCache.get(slotId).get(position).getAdInfo().cpm + " unitId=" + BannerAdStore.bannerBiddingCache.get(slotId).get(position).getAdInfo().unitId
                     + " source:" + BannerAdStore.bannerBiddingCache.get(slotId).get(position).getAdInfo().source + " Wf_switch:"
                     + BannerAdStore.bannerBiddingCache.get(slotId).get(position).getAdInfo().wfSwitch + " flag:" + BannerAdStore.bannerBiddingCache.get(slotId).get(position).getAdInfo().flag);
            // Sources are compared with equals on the literal, so a null source matches no branch
            // and case must match exactly; banner losses recognise gdt, tt, ks, ssp and op.
            if ("gdt".equals(BannerAdStore.bannerBiddingCache.get(slotId).get(position).getAdInfo().source)) {
                    // Loss reporters take the losing cached entry last, after secondAd,
                    // while win reporters take the cached entry before it. Keep this argument
                    // order when adding a network. The gdt path uses reportBiddingLoss rather than
                    // sendLossNotification.
                    GdtAdManager.reportBiddingLoss(slotId, secondAd,BannerAdStore.bannerBiddingCache.get(slotId).get(position));
            } else if ("tt".equals(BannerAdStore.bannerBiddingCache.get(slotId).get(position).getAdInfo().source)) {
                    // Each branch re-reads the entry from the bucket rather than holding it in a
                    // local, so the reporter receives whatever sits at this position when the call
                    // is made.
                    TtAdLoader.sendLossNotification(slotId, secondAd,BannerAdStore.bannerBiddingCache.get(slotId).get(position));

            } else if ("ks".equals(BannerAdStore.bannerBiddingCache.get(slotId).get(position).getAdInfo().source)) {
                KsAdBridge.sendLossNotification(slotId, secondAd,BannerAdStore.bannerBiddingCache.get(slotId).get(position));

            } else if ("ssp".equals(BannerAdStore.bannerBiddingCache.get(slotId).get(position).getAdInfo().source)) {
                SspAdManager.sendLossNotification(slotId, secondAd, BannerAdStore.bannerBiddingCache.get(slotId).get(position));

            } else if ("op".equals(BannerAdStore.bannerBiddingCache.get(slotId).get(position).getAdInfo().source)) {
                // op is recognised here and in the interaction and reward loss paths, but not in
                // the feed or full-screen ones.
                OppoAdManager.sendLossNotification(slotId, secondAd,BannerAdStore.bannerBiddingCache.get(slotId).get(position));

            }
        }else{
            //过滤掉标记缓存。
            BLogger.d(TAG_BANNER, "该banner bidding被标记缓存，暂不做竞败上报，cpm:"
                    + BannerAdStore.bannerBiddingCache.get(slotId).get(position).getAdInfo().cpm + " unitId:" + BannerAdStore.bannerBiddingCache.get(slotId).get(position).getAdInfo().unitId
                    + " source:" + BannerAdStore.bannerBiddingCache.get(slotId).get(position).getAdInfo().source + " Wf_switch:" + BannerAdStore.bannerBiddingCache.get(slotId).get(position).getAdInfo().wfSwitch
                    + " flag:" + BannerAdStore.bannerBiddingCache.get(slotId).get(position).getAdInfo().flag);

        }
    }catch (Exception e){
        // Only the exception message is logged, not its stack trace, so the tag and the
        // lossException text are the only clue to which step failed.
        BLogger.d(TAG_BANNER, "banner sendLossNotification lossException：" + e.getMessage());
    }
}


  /**
   * Feed variant of the loss report: the entry at position in the slot's biddingFeedCache bucket
   * is reported unless its flag equals FLAG_CACHED. Recognised sources are gdt, tt, ks, ssp and
   * noah; op and smb fall through and send nothing. secondAd is not read here, only passed on to
   * the reporter.
   */
  public static void sendLossNotification(long slotId, int position,UnionFeedAd secondAd) {

        // Any exception from lookup, logging or reporting is caught below and logged under
        // TAG_FEED.
        try{
            // The withholding test is the same as for banners; a FLAG_CACHED entry goes to the
            // else branch, which only logs.
            if(AdCacheHelper.FLAG_CACHED != AdCacheStore.biddingFeedCache.get(slotId).get(position).getAdInfo().flag){
                // The feedCache2 prefix is log text only; the data comes from
                // AdCacheStore.biddingFeedCache.
                BLogger.d(TAG_FEED, "feedCache2 feedBidding非缓存标记做竞败上报，cpm:"
                        + AdCacheStore.biddingFeedCache.get(slotId).get(position).getAdInfo().cpm + " unitId:" + AdCacheStore.biddingFeedCache.get(slotId).get(position).getAdInfo().unitId
                        + " source:" + AdCacheStore.biddingFeedCache.get(slotId).get(position).getAdInfo().source + " Wf_switch:" + AdCacheStore.biddingFeedCache.get(slotId).get(position).getAdInfo().wfSwitch
                        + " flag:" + AdCacheStore.biddingFeedCache.get(slotId).get(position).getAdInfo().flag);
                // For example, an entry with source gdt and a flag other than FLAG_CACHED leads to
                // GdtAdManager.reportBiddingLoss with slotId, secondAd and that entry.
                if ("gdt".equals(AdCacheStore.biddingFeedCache.get(slotId).get(position).getAdInfo().source)) {
                    GdtAdManager.reportBiddingLoss(slotId, secondAd, AdCacheStore.biddingFeedCache.get(slotId).get(position));

                } else if ("tt".equals(AdCacheStore.biddingFeedCache.get(slotId).get(position).getAdInfo().source)) {
                    TtAdLoader.sendLossNotification(slotId, secondAd,AdCacheStore.biddingFeedCache.get(slotId).get(position));

                } else if ("ks".equals(AdCacheStore.biddingFeedCache.get(slotId).get(position).getAdInfo().source)) {
                    KsAdBridge.sendLossNotification(slotId, secondAd, AdCacheStore.biddingFeedCache.get(slotId).get(position));

                } else if ("ssp".equals(AdCacheStore.biddingFeedCache.get(slotId).get(position).getAdInfo().source)) {

                    SspAdManager.sendLossNotification(slotId, secondAd, AdCacheStore.biddingFeedCache.get(slotId).get(position));

                }else if ("noah".equals(AdCacheStore.biddingFeedCache.get(slotId).get(position).getAdInfo().source)) {

                    // noah is reached through sendLossNotification2 rather than a method named
                    // like the other reporters; the win side likewise uses sendWinNotification2.
                    NoahAdapter.sendLossNotification2(slotId, secondAd, AdCacheStore.biddingFeedCache.get(slotId).get(position));

                }
            }else{
               // Withheld entries are logged with the same fields as reported ones, so the two log
               // lines differ only in their text and can be compared directly.
               BLogger.d(TAG_FEED, "feedCache2 feedBidding缓存标记暂不做竞败上报，cpm:"
                       + AdCacheStore.biddingFeedCache.get(slotId).get(position).getAdInfo().cpm + " unitId:" + AdCacheStore.biddingFeedCache.get(slotId).get(position).getAdInfo().unitId
                        + " source:" + AdCacheStore.biddingFeedCache.get(slotId).get(position).getAdInfo().source + " Wf_switch:" + AdCacheStore.biddingFeedCache.get(slotId).get(position).getAdInfo().wfSwitch
                        + " flag:" + AdCacheStore.biddingFeedCache.get(slotId).get(position).getAdInfo().flag);
            }
        }catch (Exception e){
            BLogger.d(TAG_FEED, "feedCache2 feed sendLossNotification lossException：" + e.getMessage());
        }
}


  /**
   * Full-screen variant, with recognized sources gdt, tt, ks, ssp and smb. Unlike the banner, feed
   * and interaction variants, it logs nothing before reporting; an exception is only logged.
   */
  public static void sendLossNotification(long slotId,int position,
      UnionFullScreenVideoAd secondAd) {
        // A missing bucket or bad position throws here and lands in the catch, as in the other
        // overloads.
        try{
            // The comparison is written with the flag first, but the rule is the same: only
            // FLAG_CACHED withholds the report.
            if(AdCacheStore.fullScreenCache.get(slotId).get(position).getAdInfo().flag != AdCacheHelper.FLAG_CACHED) {
                if ("gdt".equals(AdCacheStore.fullScreenCache.get(slotId).get(position).getAdInfo().source)) {
                    GdtAdManager.reportBiddingLoss(slotId, secondAd, AdCacheStore.fullScreenCache.get(slotId).get(position));

                } else if ("tt".equals(AdCacheStore.fullScreenCache.get(slotId).get(position).getAdInfo().source)) {
                    TtAdLoader.sendLossNotification(slotId, secondAd,AdCacheStore.fullScreenCache.get(slotId).get(position));

                } else if ("ks".equals(AdCacheStore.fullScreenCache.get(slotId).get(position).getAdInfo().source)) {
                    KsAdBridge.sendLossNotification(slotId, secondAd, AdCacheStore.fullScreenCache.get(slotId).get(position));

                } else if ("ssp".equals(AdCacheStore.fullScreenCache.get(slotId).get(position).getAdInfo().source)) {
                    SspAdManager.sendLossNotification(slotId, secondAd, AdCacheStore.fullScreenCache.get(slotId).get(position));

                } else if ("smb".equals(AdCacheStore.fullScreenCache.get(slotId).get(position).getAdInfo().source)) {
                    // smb is recognised only in the full-screen and reward loss paths; banner,
                    // feed and interaction entries with that source send nothing.
                    SigmobAdLoader.sendLossNotification(slotId, secondAd, AdCacheStore.fullScreenCache.get(slotId).get(position));

                }
            }else{
                // The withheld log reads cpm through the entry's getCpm() rather than
                // getAdInfo().cpm, and omits source, Wf_switch and flag.
                BLogger.d(TAG_FULL, "该bidding被标记缓存，暂不做竞败上报，cpm=" + AdCacheStore.fullScreenCache.get(slotId).get(position).getCpm()
                        +" unitId="+AdCacheStore.fullScreenCache.get(slotId).get(position).getAdInfo().unitId);
            }
        }catch (Exception e){
            // As nothing is logged on the reporting path, an entry whose source matches no branch
            // leaves no log line from this method at all.
            BLogger.d(TAG_FULL, "full sendLossNotification lossException：" + e.getMessage());
        }
}


  /**
   * Interaction variant of the loss report, reading AdCacheStore.interactionCache. Recognised
   * sources are gdt, tt, ks, ssp and op, the same set as banners; secondAd is passed through
   * unread.
   */
  public static void sendLossNotification(long slotId,int position, UnionInteractionAd secondAd) {
        try{
            // A FLAG_CACHED entry is only logged in the else branch; any other flag value is
            // logged and dispatched.
            if(AdCacheHelper.FLAG_CACHED != AdCacheStore.interactionCache.get(slotId).get(position).getAdInfo().flag) {

                // Logged before dispatch, so an entry with an unrecognised source still leaves
                // this line even though nothing is sent.
                BLogger.d(TAG_INTER, "InteractionAdCacheTwo 该bidding非标记缓存，做竞败上报，cpm="+AdCacheStore.interactionCache.get(slotId).get(position).getAdInfo().cpm +" unitId="+AdCacheStore.interactionCache.get(slotId).get(position).getAdInfo().unitId
                        +" source:"+AdCacheStore.interactionCache.get(slotId).get(position).getAdInfo().source+" Wf_switch:"+AdCacheStore.interactionCache.get(slotId).get(position).getAdInfo().wfSwitch+" flag:"+AdCacheStore.interactionCache.get(slotId).get(position).getAdInfo().flag);
                if ("gdt".equals(AdCacheStore.interactionCache.get(slotId).get(position).getAdInfo().source)) {
                    GdtAdManager.reportBiddingLoss(slotId, secondAd,AdCacheStore.interactionCache.get(slotId).get(position));

                } else if ("tt".equals(AdCacheStore.interactionCache.get(slotId).get(position).getAdInfo().source)) {
                    TtAdLoader.sendLossNotification(slotId, secondAd,AdCacheStore.interactionCache.get(slotId).get(position));

                } else if ("ks".equals(AdCacheStore.interactionCache.get(slotId).get(position).getAdInfo().source)) {
                    KsAdBridge.sendLossNotification(slotId, secondAd, AdCacheStore.interactionCache.get(slotId).get(position));

                } else if ("ssp".equals(AdCacheStore.interactionCache.get(slotId).get(position).getAdInfo().source)) {
                    SspAdManager.sendLossNotification(slotId, secondAd,AdCacheStore.interactionCache.get(slotId).get(position));

                } else if ("op".equals(AdCacheStore.interactionCache.get(slotId).get(position).getAdInfo().source)) {
                    // For example, an op entry at position 1 whose flag is not FLAG_CACHED becomes
                    // OppoAdManager.sendLossNotification(slotId, secondAd, entry at 1).
                    OppoAdManager.sendLossNotification(slotId, secondAd, AdCacheStore.interactionCache.get(slotId).get(position));

                }
                }else{
               // The InteractionAdCacheTwo prefix is log text only; the data comes from
               // AdCacheStore.interactionCache.
               BLogger.d(TAG_INTER, "InteractionAdCacheTwo：该bidding被标记缓存，暂不做竞败上报，cpm:"
                       + AdCacheStore.interactionCache.get(slotId).get(position).getAdInfo().cpm+" unitId:"+AdCacheStore.interactionCache.get(slotId).get(position).getAdInfo().unitId
                        + " source:"+AdCacheStore.interactionCache.get(slotId).get(position).getAdInfo().source
                        +" Wf_switch:"+AdCacheStore.interactionCache.get(slotId).get(position).getAdInfo().wfSwitch+" flag:"+AdCacheStore.interactionCache.get(slotId).get(position).getAdInfo().flag);
            }
        }catch (Exception e){
            // Only the message is kept; the tag and prefix identify the interaction loss path.
            BLogger.d(TAG_INTER, "InteractionAdCacheTwo lossException：" + e.getMessage());
        }

}


  /**
   * Reward variant, covering the widest source set: gdt, tt, ks, ssp, op, noah and smb. Like the
   * full-screen variant, an exception is only logged.
   */
  public static void sendLossNotification(long slotId,int position,
      UnionRewardVideoAd secondAd) {
        // Exceptions from the bucket lookup or any of the seven reporters are caught below.
        try{
            // Same rule as the other loss overloads: an entry whose flag equals FLAG_CACHED is
            // logged and skipped, everything else goes to the source switch.
            if(AdCacheStore.rewardVideoCache.get(slotId).get(position).getAdInfo().flag != AdCacheHelper.FLAG_CACHED) {

                if ("gdt".equals(AdCacheStore.rewardVideoCache.get(slotId).get(position).getAdInfo().source)) {
                    GdtAdManager.reportBiddingLoss(slotId, secondAd, AdCacheStore.rewardVideoCache.get(slotId).get(position));


                } else if ("tt".equals(AdCacheStore.rewardVideoCache.get(slotId).get(position).getAdInfo().source)) {

                    TtAdLoader.sendLossNotification(slotId, secondAd,AdCacheStore.rewardVideoCache.get(slotId).get(position));

                } else if ("ks".equals(AdCacheStore.rewardVideoCache.get(slotId).get(position).getAdInfo().source)) {

                    KsAdBridge.sendLossNotification(slotId, secondAd,AdCacheStore.rewardVideoCache.get(slotId).get(position));

                } else if ("ssp".equals(AdCacheStore.rewardVideoCache.get(slotId).get(position).getAdInfo().source)) {

                    SspAdManager.sendLossNotification(slotId, secondAd,AdCacheStore.rewardVideoCache.get(slotId).get(position));


                } else if ("op".equals(AdCacheStore.rewardVideoCache.get(slotId).get(position).getAdInfo().source)) {

                    OppoAdManager.sendLossNotification(slotId, secondAd,AdCacheStore.rewardVideoCache.get(slotId).get(position));
                } else if ("noah".equals(AdCacheStore.rewardVideoCache.get(slotId).get(position).getAdInfo().source)) {

                    // noah uses sendLossNotification2 here, as in the feed path.
                    NoahAdapter.sendLossNotification2(slotId, secondAd, AdCacheStore.rewardVideoCache.get(slotId).get(position));


                } else if ("smb".equals(AdCacheStore.rewardVideoCache.get(slotId).get(position).getAdInfo().source)) {

                    SigmobAdLoader.sendLossNotification(slotId, secondAd, AdCacheStore.rewardVideoCache.get(slotId).get(position));

                }
            }else{
                // This overload logs under the literal tag UAD_BIDDING_CACHE_LOG rather than a
                // field and, like the full-screen one, reads cpm through getCpm().
                BLogger.d("UAD_BIDDING_CACHE_LOG", "该bidding被标记缓存，暂不做竞败上报，cpm=" + AdCacheStore.rewardVideoCache.get(slotId).get(position).getCpm()
                        +" unitId="+AdCacheStore.rewardVideoCache.get(slotId).get(position).getAdInfo().unitId);
            }
        }catch (Exception e){
            // Same literal tag as the withheld log, so both outcomes of a reward call appear under
            // one tag.
            BLogger.d("UAD_BIDDING_CACHE_LOG", "reward sendLossNotification lossException：" + e.getMessage());
        }
}


    /**
     * Reports a bidding win for the banner at index 0 of the bucket. That entry is always treated
     * as the winner, since there is no position parameter. secondAd must be non-null: the
     * log line dereferences it first, and if that throws, the catch ends the call before the flag
     * is reset or anything is reported.
     */
    public static void sendWinNotification(long slotId,UnionBannerAd secondAd) {
       // The try covers logging, the flag reset and the dispatch, so a reporter that throws still
       // leaves the flag already reset.
       try{
           // Both ads are logged side by side before anything changes, so the log shows the winner
           // and the second ad even when the call later fails in a reporter.
           BLogger.d(TAG_BANNER, "banner bidding 竞胜上报 source:"+BannerAdStore.bannerBiddingCache.get(slotId).get(0).getAdInfo().source+" cpm:"+BannerAdStore.bannerBiddingCache.get(slotId).get(0).getAdInfo().cpm
                   +" unitId:"+BannerAdStore.bannerBiddingCache.get(slotId).get(0).getAdInfo().unitId+" 第二banner source:"+secondAd.getAdInfo().source+" cpm:"+secondAd.getAdInfo().cpm+" unitId:"+secondAd.getAdInfo().unitId);
           // The reset comes before the source check, so it happens even when the source matches
           // no branch. After it the entry no longer counts as withheld, and a loss call for
           // position 0 of this slot would be sent.
           BannerAdStore.bannerBiddingCache.get(slotId).get(0).getAdInfo().flag = AdCacheHelper.FLAG_NOT_CACHED;
           // Win dispatch recognises gdt, tt, ks, ssp and op, the same set as the banner loss
           // path.
           if ("gdt".equals(BannerAdStore.bannerBiddingCache.get(slotId).get(0).getAdInfo().source)) {
               GdtAdManager.reportBiddingWin(slotId, BannerAdStore.bannerBiddingCache.get(slotId).get(0),secondAd);

            } else if ("tt".equals(BannerAdStore.bannerBiddingCache.get(slotId).get(0).getAdInfo().source)) {
               TtAdLoader.sendWinNotification(slotId, BannerAdStore.bannerBiddingCache.get(slotId).get(0),secondAd);

            } else if ("ks".equals(BannerAdStore.bannerBiddingCache.get(slotId).get(0).getAdInfo().source)) {
               KsAdBridge.sendWinNotification(slotId, BannerAdStore.bannerBiddingCache.get(slotId).get(0),secondAd);

            } else if ("ssp".equals(BannerAdStore.bannerBiddingCache.get(slotId).get(0).getAdInfo().source)) {
               SspAdManager.sendWinNotification(slotId, BannerAdStore.bannerBiddingCache.get(slotId).get(0),secondAd);

            } else if ("op".equals(BannerAdStore.bannerBiddingCache.get(slotId).get(0).getAdInfo().source)) {
               // For example, with entry 0 from op, the call is
               // OppoAdManager.sendWinNotification(slotId, entry 0, secondAd).
               OppoAdManager.sendWinNotification(slotId, BannerAdStore.bannerBiddingCache.get(slotId).get(0),secondAd);

            }
       }catch (Exception e){
           // Only the message is logged; by this point the flag may already have been reset.
           BLogger.d(TAG_BANNER, "banner sendWinNotification Exception:"+e.getMessage());
       }
    }

    /**
     * Feed win follows the same rules as the banner win: entry 0 is the winner, secondAd
     * must be non-null, and the flag is reset before dispatch. Sources are gdt, tt, ks, ssp and
     * noah.
     */
    public static void sendWinNotification(long slotId, UnionFeedAd secondAd) {
      // As in the banner win, one try covers the log, the flag reset and the dispatch.
      try{
          BLogger.d(TAG_FEED, "feedCache2 feedBidding竞胜上报"+"source:"+AdCacheStore.biddingFeedCache.get(slotId).get(0).getAdInfo().source+" cpm:"+AdCacheStore.biddingFeedCache.get(slotId).get(0).getAdInfo().cpm+" unitId:"+AdCacheStore.biddingFeedCache.get(slotId).get(0).getAdInfo().unitId+" 第二feedSource:"+secondAd.getAdInfo().source+" cpm:"+secondAd.getAdInfo().cpm+" unitId:"+secondAd.getAdInfo().unitId);
          // The reset happens before dispatch and regardless of source, so it stands even if the
          // reporter below throws.
          AdCacheStore.biddingFeedCache.get(slotId).get(0).getAdInfo().flag = AdCacheHelper.FLAG_NOT_CACHED;
          if ("gdt".equals(AdCacheStore.biddingFeedCache.get(slotId).get(0).getAdInfo().source)) {
              GdtAdManager.reportBiddingWin(slotId,AdCacheStore.biddingFeedCache.get(slotId).get(0),secondAd);

          } else if ("tt".equals(AdCacheStore.biddingFeedCache.get(slotId).get(0).getAdInfo().source)) {
              TtAdLoader.sendWinNotification(slotId, AdCacheStore.biddingFeedCache.get(slotId).get(0),secondAd);

          } else if ("ks".equals(AdCacheStore.biddingFeedCache.get(slotId).get(0).getAdInfo().source)) {
              KsAdBridge.sendWinNotification(slotId, AdCacheStore.biddingFeedCache.get(slotId).get(0),secondAd);

          } else if ("ssp".equals(AdCacheStore.biddingFeedCache.get(slotId).get(0).getAdInfo().source)) {
              SspAdManager.sendWinNotification(slotId, AdCacheStore.biddingFeedCache.get(slotId).get(0),secondAd);


          }else if ("noah".equals(AdCacheStore.biddingFeedCache.get(slotId).get(0).getAdInfo().source)) {
              // noah wins go through sendWinNotification2, paired with sendLossNotification2 in
              // the feed loss path.
              NoahAdapter.sendWinNotification2(slotId, AdCacheStore.biddingFeedCache.get(slotId).get(0),secondAd);

          }

      }catch (Exception e){
          // Caught exceptions are logged under TAG_FEED with their message only.
          BLogger.d(TAG_FEED, "feedCache2 sendWinNotification Exception:"+e.getMessage());
      }
    }
  /**
   * Reports an interaction win for entry 0 of the slot's interactionCache bucket, with the same
   * steps as the banner and feed wins: log both ads, reset the entry's flag to FLAG_NOT_CACHED,
   * then dispatch by source among gdt, tt, ks, ssp and op. secondAd must be non-null, since the
   * log line reads its info before the reset.
   */
  public static void sendWinNotification(long slotId,UnionInteractionAd secondAd) {
        try{
            // If reading secondAd or the bucket lookup throws here, the catch ends the call before
            // the flag reset.
            BLogger.d(TAG_INTER, "InteractionAdCacheTwo 竞胜上报source:"+AdCacheStore.interactionCache.get(slotId).get(0).getAdInfo().source+" cpm:"+AdCacheStore.interactionCache.get(slotId).get(0).getAdInfo().cpm+" unitId:"+AdCacheStore.interactionCache.get(slotId).get(0).getAdInfo().unitId+" secondInteractionAd source:"+secondAd.getAdInfo().source+" cpm:"+secondAd.getAdInfo().cpm+" unitId:"+secondAd.getAdInfo().unitId);
            // After this reset, a later loss call for position 0 of this slot is no longer
            // withheld.
            AdCacheStore.interactionCache.get(slotId).get(0).getAdInfo().flag = AdCacheHelper.FLAG_NOT_CACHED;
            if ("gdt".equals(AdCacheStore.interactionCache.get(slotId).get(0).getAdInfo().source)) {
                GdtAdManager.reportBiddingWin(slotId,AdCacheStore.interactionCache.get(slotId).get(0),secondAd);
            } else if ("tt".equals(AdCacheStore.interactionCache.get(slotId).get(0).getAdInfo().source)) {
                TtAdLoader.sendWinNotification(slotId, AdCacheStore.interactionCache.get(slotId).get(0),secondAd);
            } else if ("ks".equals(AdCacheStore.interactionCache.get(slotId).get(0).getAdInfo().source)) {
                KsAdBridge.sendWinNotification(slotId, AdCacheStore.interactionCache.get(slotId).get(0),secondAd);
            } else if ("ssp".equals(AdCacheStore.interactionCache.get(slotId).get(0).getAdInfo().source)) {
                SspAdManager.sendWinNotification(slotId, AdCacheStore.interactionCache.get(slotId).get(0),secondAd);
            } else if ("op".equals(AdCacheStore.interactionCache.get(slotId).get(0).getAdInfo().source)) {
                // An entry with any other source, such as noah or smb, gets its flag reset above
                // but no win report.
                OppoAdManager.sendWinNotification(slotId, AdCacheStore.interactionCache.get(slotId).get(0),secondAd);

            }
        }catch (Exception e){
            // Only the exception message is logged, under TAG_INTER.
            BLogger.d(TAG_INTER, "InteractionAdCacheTwo winException:"+e.getMessage());
        }

}
}
