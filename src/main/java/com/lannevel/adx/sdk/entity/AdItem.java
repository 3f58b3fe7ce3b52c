package com.lannevel.adx.sdk.entity;

import java.util.List;

/**
 * The ADX's answer to an ad request: its bids.
 */
public class AdItem {
    private List<Bid> bid;

    public List<Bid> getBid() {
        return bid;
    }

    /**
     * One bid: the ADX's own ad ("ownflow"), or a payload ("__sdk__xx") telling the union layer to load
     * network xx with the unit id in extraInfo.
     */
    public static class Bid {
        private String uuid;
        private int action;
        private String adSystem;
        private String extraInfo;
        private String landingUrl;
        private String deeplink;
        private String downloadUrl;
        private List<String> backup;
        private List<String> impTrackers;
        private List<String> clickTrackers;
        private List<String> completeTrackers;
        private Admnative admnative;
        /** Set once the show event or the impression trackers went out for this bid. */
        public transient boolean shown;
        public transient boolean impressed;

        public Admnative getAdmnative() {
            return admnative;
        }

        /**
         * 3/4/5 download, 9 add, 10/12 follow, 11 chat, anything else a landing page.
         */
        public int getAction() {
            return action;
        }

        public String getAdSystem() {
            return adSystem;
        }

        public String getUuid() {
            return uuid;
        }

        public String getExtraInfo() {
            return extraInfo;
        }

        public String getLandingUrl() {
            return landingUrl;
        }

        public String getDeeplink() {
            return deeplink;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public List<String> getBackup() {
            return backup;
        }

        public List<String> getImpTrackers() {
            return impTrackers;
        }

        public List<String> getClickTrackers() {
            return clickTrackers;
        }

        public List<String> getCompleteTrackers() {
            return completeTrackers;
        }

        public static class Admnative {
            private long adId;
            private List<Assets> assets;

            public long getAdId() {
                return adId;
            }

            public List<Assets> getAssets() {
                return assets;
            }

            public static class Assets {
                private String title;
                private String data;
                private double duration;
                private String logoUrl;
                private String videoUrl;
                private int mode;
                private List<String> images;

                public String getTitle() {
                    return title;
                }

                public String getData() {
                    return data;
                }

                /**
                 * Seconds.
                 */
                public double getDuration() {
                    return duration;
                }

                public String getLogoUrl() {
                    return logoUrl;
                }

                public String getVideoUrl() {
                    return videoUrl;
                }

                /**
                 * Image mode of a feed ad: 1 large image, 5 three small images, else one small image.
                 */
                public int getMode() {
                    return mode;
                }

                public List<String> getImages() {
                    return images;
                }
            }
        }
    }
}
