// Stand-in for the Baidu Map SDK (com.baidu.mapapi, an old 4.x-era API; not served):
// the own location.
package com.baidu.mapapi.map;

public class MyLocationData {
    public final double latitude;
    public final double longitude;
    public final float accuracy;
    public final float direction;
    public final float speed;

    MyLocationData(double latitude, double longitude, float accuracy, float direction, float speed) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.direction = direction;
        this.speed = speed;
    }

    public static class Builder {
        private double latitude, longitude;
        private float accuracy, direction, speed;

        public Builder latitude(double latitude) { this.latitude = latitude; return this; }

        public Builder longitude(double longitude) { this.longitude = longitude; return this; }

        public Builder accuracy(float accuracy) { this.accuracy = accuracy; return this; }

        public Builder direction(float direction) { this.direction = direction; return this; }

        /**
         * This builder has no speed setter, so speed is always 0; the SDK's builder offers
         * speed().
         */
        public MyLocationData build() {
            return new MyLocationData(latitude, longitude, accuracy, direction, speed);
        }
    }
}
