/*
 * Carries the chosen city's code and name from the city list to EventBus subscribers.
 */
package com.jalrodex.babytime.location.city_only;

public class CityOnlySelectedEvent {

    public String code;
    public String name;

    public CityOnlySelectedEvent(String code, String name) {
        this.code = code;
        this.name = name;
    }

}
