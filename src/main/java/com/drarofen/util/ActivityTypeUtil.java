/*
 * Maps a dotted activity name, where the part after a dot names a variant, to a flat lowercase
 * activity label. Many inputs share one label, and names that aren't listed give null.
 */
package com.drarofen.util;

public class ActivityTypeUtil {
  /**
   * Matching is exact and case-sensitive through a String switch, and a null argument throws
   * NullPointerException before any case is tried.
   */
  public static String GetActivityType(String activityName) {
    switch (activityName) {
      // Plain, road and utility biking all map to cycling, while the mountain, spinning and
      // stationary variants each get their own label.
      case "biking":
      case "biking.road":
      case "biking.utility":
        return "cycling";
      case "biking.mountain":
        return "mountain_biking";
      case "biking.spinning":
        return "spinning";
      case "biking.stationary":
        return "indoor_cycling";
      case "calisthenics":
        return "bodyweight_calisthenics";
      case "circuit_training":
        return "circuit_training";
      case "crossfit":
        return "crossfit";
      case "dancing":
        return "dancing";
      case "elliptical":
        return "elliptical_training";
      // Activities with no closer label map to "generic" instead of null, which keeps a known
      // activity apart from one that isn't listed.
      case "escalator":
        return "generic";
      case "ergometer":
        return "arm_ergometer";
      case "interval_training":
      case "interval_training.high_intensity":
        return "generic";
      case "jump_rope":
        return "rope_jumping";
      case "kick_scooter":
        return "kick_scooter";
      case "kettlebell_training":
        return "kettlebell";
      case "pilates":
        return "pilates";
      // Jogging is the one running variant with its own label, while sand and treadmill running
      // stay running.
      case "running.jogging":
        return "jogging";
      case "running":
      case "running.sand":
      case "running.treadmill":
        return "running";
      // Skating with no variant counts as ice skating, inline becomes roller_skating, and cross
      // becomes roller_skiing.
      case "skating":
      case "skating.indoor":
        return "ice_skating";
      case "skating.inline":
        return "roller_skating";
      case "skating.cross":
        return "roller_skiing";
      // Plain skiing maps to cross_country_skiing, the same as skiing.cross_country, while
      // back_country maps to downhill_skiing along with downhill.
      case "skiing":
        return "cross_country_skiing";
      case "skiing.back_country":
        return "downhill_skiing";
      case "skiing.cross_country":
        return "cross_country_skiing";
      case "skiing.downhill":
        return "downhill_skiing";
      case "skiing.kite":
        return "windsurfing_kitesurfing";
      case "skiing.roller":
        return "roller_skiing";
      case "stair_climbing":
      case "stair_climbing.machine":
        return "stair_climbing";
      case "standup_paddleboarding":
        return "generic";
      case "strength_training":
      case "weightlifting":
        return "gym_weight_lifting";
      case "swimming":
      case "swimming.open_water":
      case "swimming.pool":
        return "swimming";
      case "team_sports":
        return "generic";
      case "tilting":
        return "generic";
      // Bare treadmill gives running, the same result as running.treadmill.
      case "treadmill":
        return "running";
      // on_foot and the fitness, treadmill and stroller walking variants all end in walking, and
      // only nordic walking stays separate.
      case "on_foot":
      case "walking":
      case "walking.fitness":
      case "walking.treadmill":
        return "walking";
      case "walking.nordic":
        return "nordic_walking";
      case "walking.stroller":
        return "walking";
      case "wakeboarding":
        return "generic";
      case "biathlon":
        return "generic";
      case "biking.hand":
        return "generic";
      case "archery":
        return "archery";
      case "badminton":
        return "badminton";
      case "baseball":
        return "baseball";
      case "basketball":
        return "basketball";
      case "boxing":
        return "boxing_punching_bag";
      case "cricket":
        return "cricket";
      case "curling":
        return "curling";
      case "diving":
        return "springboard_diving";
      case "fencing":
        return "fencing";
      // American and Australian football both map to rugby, while soccer keeps its own label.
      case "football.american":
        return "rugby";
      case "football.australian":
        return "rugby";
      case "football.soccer":
        return "soccer";
      case "frisbee_disc":
        return "frisbee_playing";
      case "golf":
        return "golf";
      case "gardening":
        return "gardening";
      case "gymnastics":
        return "gymnastics";
      case "handball":
        return "handball";
      case "hiking":
        return "hiking";
      case "hockey":
        return "ice_hockey";
      case "horseback_riding":
        return "horseback_riding";
      case "housework":
        return "household_tasks";
      case "ice_skating":
        return "ice_skating";
      case "kayaking":
        return "kayaking";
      case "kickboxing":
        return "kick_boxing";
      // kitesurfing, windsurfing and skiing.kite all share the single windsurfing_kitesurfing
      // label.
      case "kitesurfing":
        return "windsurfing_kitesurfing";
      case "martial_arts":
        return "martial_arts_";
      case "martial_arts.mixed":
        return "generic";
      case "meditation":
        return "meditation";
      case "other":
        return "generic";
      case "p90x":
        return "generic";
      case "paragliding":
        return "hang_gliding";
      case "polo":
        return "polo";
      case "racquetball":
        return "racquetball";
      case "rock_climbing":
        return "rock_mountain_climbing";
      // Rowing on water and rowing.machine split into canoeing_rowing and rowing_stationary.
      case "rowing":
        return "canoeing_rowing";
      case "rowing.machine":
        return "rowing_stationary";
      case "rugby":
        return "rugby";
      case "sailing":
        return "sailing";
      case "scuba_diving":
        return "scuba_diving";
      case "skateboarding":
        return "skateboarding";
      case "sledding":
        return "sledding";
      case "snowboarding":
        return "snowboarding";
      case "snowmobile":
        return "snowmobiling";
      case "snowshoeing":
        return "snow_shoeing";
      case "softball":
        return "softball";
      case "squash":
        return "squash";
      case "surfing":
        return "surfing";
      case "table_tennis":
        return "table_tennis";
      case "tennis":
        return "tennis";
      case "volleyball":
      case "volleyball.indoor":
        return "volleyball";
      // Beach volleyball is kept apart, while plain and indoor volleyball share volleyball.
      case "volleyball.beach":
        return "volleyball_beach";
      case "water_polo":
        return "water_polo";
      case "windsurfing":
        return "windsurfing_kitesurfing";
      case "yoga":
        return "hatha_yoga";
      case "zumba":
        return "zumba";
      case "aerobics":
        return "aerobics";
      // Any name with no case returns null, including one that differs only in letter case, such
      // as "Yoga", so callers must check the result before using it.
      default:
        return null;
    }
  }
}
