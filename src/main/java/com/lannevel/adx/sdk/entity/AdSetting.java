/*
 * Gson model of the ad-settings document. Data holds the slot list as, the global slot ids, cache
 * sizes and switches; each As holds one slot and its waterfall Wf, which lists its sources and
 * bidding sources. Field initialisers are defaults that stay when a key is absent, since Gson
 * builds these classes through their implicit no-arg constructors. Only getters are exposed, so
 * the model is read-only once parsed.
 */
package com.lannevel.adx.sdk.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The ADX's ad-settings document: per-slot waterfalls and the global slot ids, cache sizes and
 * switches.
 */
public class AdSetting {
    /**
     * Null when the document has no data key; callers must check it before reading.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Read from the key as, and null when absent.
         */
        private List<As> as;
        /**
         * -1 marks a slot id the document did not set; every slot id field here defaults the same
         * way.
         */
        @SerializedName("highest_slot_id")
        private long highestSlotId = -1;
        @SerializedName("bidding_slot_id")
        private long biddingSlotId = -1;
        @SerializedName("other_slot_id")
        private long otherSlotId = -1;
        @SerializedName("full_bidding_slot_id")
        private long fullBiddingSlotId = -1;
        @SerializedName("feed_bidding_slot_id")
        private long feedBiddingSlotId = -1;
        @SerializedName("draw_bidding_slot_id")
        private long drawBiddingSlotId = -1;
        @SerializedName("splash_bidding_slot_id")
        private long splashBiddingSlotId = -1;
        /**
         * Null when the key is absent, unlike the slot ids, which have a default.
         */
        @SerializedName("slot_id_buff")
        private List<Long> slotIdBuff;
        /**
         * Cache sizes have no initialiser, so an absent key leaves 0.
         */
        @SerializedName("bidding_cache_size")
        private int biddingCacheSize;
        @SerializedName("banner_bidding_cache_size")
        private int bannerBiddingCacheSize;
        @SerializedName("inter_bidding_cache_size")
        private int interBiddingCacheSize;
        @SerializedName("new_bidding_cache_size")
        private int newBiddingCacheSize;
        @SerializedName("feed_bidding_cache_size")
        private int feedBiddingCacheSize;
        /**
         * These switches default to false when their keys are absent.
         */
        @SerializedName("get_high_cpm_reward")
        private boolean getHighCpmReward;
        @SerializedName("get_high_cpm_insert")
        private boolean getHighCpmInsert;
        @SerializedName("bidding_jd")
        private boolean biddingJD;
        /**
         * No serialized name, so it is read from the key hmpc; absent, it stays Double.MAX_VALUE.
         */
        private double hmpc = Double.MAX_VALUE;
        @SerializedName("show_count")
        private int showCount;
        /**
         * Stays 3000 when splash_timeout is absent.
         */
        @SerializedName("splash_timeout")
        private long splashTimeout = 3000;
        @SerializedName("forbid_perm")
        private boolean forbidPerm;
        @SerializedName("vivo_enable")
        private boolean vivoEnable;
        /**
         * Read from the key close; false when absent.
         */
        private boolean close;
        /**
         * The one switch that defaults to true: a document without logo_enable keeps the logo on.
         */
        @SerializedName("logo_enable")
        private boolean logoEnable = true;

        public List<As> getAs() {
            return as;
        }

        public long getHighestSlotId() {
            return highestSlotId;
        }

        public long getBiddingSlotId() {
            return biddingSlotId;
        }

        public long getOtherSlotId() {
            return otherSlotId;
        }

        public long getFullBiddingSlotId() {
            return fullBiddingSlotId;
        }

        public long getFeedBiddingSlotId() {
            return feedBiddingSlotId;
        }

        public long getDrawBiddingSlotId() {
            return drawBiddingSlotId;
        }

        public long getSplashBiddingSlotId() {
            return splashBiddingSlotId;
        }

        public List<Long> getSlotIdBuff() {
            return slotIdBuff;
        }

        public int getBiddingCacheSize() {
            return biddingCacheSize;
        }

        public int getBannerBiddingCacheSize() {
            return bannerBiddingCacheSize;
        }

        public int getInterBiddingCacheSize() {
            return interBiddingCacheSize;
        }

        public int getNewBiddingCacheSize() {
            return newBiddingCacheSize;
        }

        public int getFeedBiddingCacheSize() {
            return feedBiddingCacheSize;
        }

        public boolean isGetHighCpmReward() {
            return getHighCpmReward;
        }

        public boolean isGetHighCpmInsert() {
            return getHighCpmInsert;
        }

        public boolean isBiddingJD() {
            return biddingJD;
        }

        public double getHmpc() {
            return hmpc;
        }

        public int getShowCount() {
            return showCount;
        }

        public long getSplashTimeout() {
            return splashTimeout;
        }

        public boolean isForbidPerm() {
            return forbidPerm;
        }

        public boolean isVivoEnable() {
            return vivoEnable;
        }

        public boolean isClose() {
            return close;
        }

        public boolean isLogoEnable() {
            return logoEnable;
        }

        /**
         * The settings of one ad slot.
         */
        public static class As {
            /**
             * The slot's id, read from the key id; 0 when absent.
             */
            private long id;
            /** The scene (position id, e.g. "06") this slot serves. */
            private String scene;
            /**
             * avg_cpm parses as a double, while lowest_cpm is an int and a fractional value there
             * makes Gson's parse fail.
             */
            @SerializedName("avg_cpm")
            private double avgCpm;
            @SerializedName("lowest_cpm")
            private int lowestCpm;
            /**
             * Null when the slot has no wf key; callers must check before reading its sources.
             */
            private Wf wf;

            public long getId() {
                return id;
            }

            public String getScene() {
                return scene;
            }

            public double getAvgCpm() {
                return avgCpm;
            }

            public int getLowestCpm() {
                return lowestCpm;
            }

            public Wf getWf() {
                return wf;
            }

            /**
             * The slot's waterfall: its sources (so), its bidding sources (bso), and whether it keeps a
             * buffer of loaded ads (bf).
             */
            public static class Wf {
                /**
                 * false when absent.
                 */
                private boolean bf;
                /**
                 * Both source lists are null when their keys are absent.
                 */
                private List<So> so;
                private List<Bso> bso;

                public boolean isBf() {
                    return bf;
                }

                public List<So> getSo() {
                    return so;
                }

                public List<Bso> getBso() {
                    return bso;
                }

                /**
                 * One waterfall source.
                 */
                public static class So {
                    private String id;
                    private String si;
                    private int pos;
                    private long vt;
                    private int st;
                    /**
                     * Kept as a string, unlike the slot's numeric cpm fields, so callers must
                     * parse it.
                     */
                    private String cpm;

                    /**
                     * The network: "gdt", "tt", "ks", "ssp", "noah", "smb".
                     */
                    public String getId() {
                        return id;
                    }

                    /**
                     * That network's unit id.
                     */
                    public String getSi() {
                        return si;
                    }

                    public int getPos() {
                        return pos;
                    }

                    /**
                     * Valid time, ms.
                     */
                    public long getVt() {
                        return vt;
                    }

                    public int getSt() {
                        return st;
                    }

                    public String getCpm() {
                        return cpm;
                    }
                }

                /**
                 * One bidding source.
                 */
                public static class Bso {
                    /**
                     * The same id and si pair as So, without its pos, vt, st or cpm.
                     */
                    private String id;
                    private String si;

                    public String getId() {
                        return id;
                    }

                    public String getSi() {
                        return si;
                    }
                }
            }
        }
    }
}
