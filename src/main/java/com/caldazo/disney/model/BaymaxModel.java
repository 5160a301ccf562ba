/*
 * Holds one item tagged with a ModelType plus an untyped extra payload, and declares enums for
 * model kinds, alarm category tags and the ways an alarm can be dismissed.
 */
package com.caldazo.disney.model;

public class BaymaxModel {
    public ModelType modelType;
    /**
     * Untyped payload that readers must cast; the constructor leaves it null until assigned.
     */
    public Object extraData;

    public enum ModelType {
        ALARM_INFO,
        STOPWATCH_WHITE,
        STOPWATCH_GREEN,
        ADD_ALARM_CLOCK,
        COMMON_END
    }

    /**
     * Tags are grouped by prefix into LIFE, SPORT, TRANS and HAPPY sets of ten each.
     */
    public enum AlarmTag {
        LIFE_ALARM,
        LIFE_BREAKFAST,
        LIFE_MEETING,
        LIFE_RUN,
        LIFE_SHAWER,
        LIFE_STUDY,
        LIFE_SUNRISE,
        LIFE_SUNSET,
        LIFE_TIMER,
        LIFE_TRAVEL,

        SPORT_BASKETBALL,
        SPORT_BASEBALL,
        SPORT_FOOTBALL,
        SPORT_BADMINTON,
        SPORT_BOWLING,
        SPORT_GOLF,
        SPORT_RUGBY,
        SPORT_TABLE,
        SPORT_TENNIS,
        SPORT_VOLLEY,

        TRANS_BALLON,
        TRANS_BIKE,
        TRANS_BOAT,
        TRANS_BUS,
        TRANS_BUS_BIG,
        TRANS_CAR,
        TRANS_MOTO,
        TRANS_PLANE,
        TRANS_TAXI,
        TRANS_TRUCK,

        HAPPY_3D,
        HAPPY_DRINK,
        HAPPY_FRUIT,
        HAPPY_GAME,
        HAPPY_GOLF,
        HAPPY_LOVE,
        HAPPY_MOIVE,
        HAPPY_MUSIC,
        HAPPY_PARTY,
        HAPPY_SHOPPING
    }

    public enum AlarmCloseMethod {
        METHOD_DEFAULT,
        METHOD_SHAKE,
        METHOD_CALC,
        METHOD_QR_CODE
    }

    public BaymaxModel(ModelType modelType) {
        this.modelType = modelType;
    }
}
