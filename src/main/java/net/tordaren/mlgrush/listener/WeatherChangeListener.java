/*
 * Cancels a weather change while the world has no storm, so clear weather never turns to rain; a
 * change while a storm is active goes through.
 */
package net.tordaren.mlgrush.listener;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.weather.WeatherChangeEvent;

public class WeatherChangeListener implements Listener {

    @EventHandler
    public void onWeather(WeatherChangeEvent event){
        if(!event.getWorld().hasStorm()) {
            event.setCancelled(true);
        }
    }
}
