/*
 * Relays kill and death events to the two IRC channels held by the plugin's bot. A player's death
 * forwards the server's death message to the public channel, and the same text plus the world and
 * rounded coordinates to the admin channel. Separately, when the last damage to a dying entity
 * came from a player, or from a projectile a player shot, it sends a line naming the player, the
 * mob and the held item to both channels. Animals, water mobs, ghasts and monsters get a line;
 * other entities do not.
 */
package me.soltavex.St0rmIRC;

import me.soltavex.Broadcast.Broadcast;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;

public class KillListener implements Listener{
	
	/**
	 * Static, so every KillListener shares one plugin reference, and each constructor call
	 * overwrites it; handlers reach the bot through it.
	 */
	public static St0rmIRC plugin;
Broadcast broadcast = new Broadcast(plugin);
	
	public KillListener(St0rmIRC instance)
	{
		plugin = instance;
	}

	@EventHandler
	public void onEntityDeath(EntityDeathEvent event) {
		// Read before the type checks, because the player-death branch and the kill branch below
		// both run independently for the same event. A null cause fails the instanceof check and
		// yields no kill line.
		EntityDamageEvent lastDamageCause = event.getEntity().getLastDamageCause();
		// For a player victim the later kill branch sends nothing, because Player is none of the
		// Animals, WaterMob, Flying or Monster types tested there.
		if (event instanceof PlayerDeathEvent) {
			PlayerDeathEvent e = (PlayerDeathEvent) event;
			Entity player = e.getEntity();
			// Coordinates are rounded with Math.round. For example, world "world" at x 10.4, y
			// 64.6, z -3.5 gives "[world] (10, 65, -3)." because -3.5 rounds up to -3.
			String location = (new StringBuilder().append("["))
					.append(player.getLocation().getWorld().getName()).append("] ").append("")
					.append("(").append(Math.round(player.getLocation().getX())).append(", ")
					.append(Math.round(player.getLocation().getY())).append(", ").append(Math.round(player.getLocation().getZ())).append(").")
					.toString();
			String cause = e.getDeathMessage();
			
			// The public channel gets only the server's death text; the admin channel below also
			// gets the location.
			plugin.bot.sendMessage(plugin.bot.PublicIRC, (new StringBuilder().append("")).append(cause).toString());
			plugin.bot.sendMessage(plugin.bot.AdminIRC, (new StringBuilder().append("")).append(cause).append(" at ").append(location).toString());
		}
		// Only damage dealt by another entity can name a killer. Deaths from fall, fire and
		// similar causes stop here.
		if (lastDamageCause instanceof org.bukkit.event.entity.EntityDamageByEntityEvent) {
			EntityDamageByEntityEvent evt = (EntityDamageByEntityEvent) lastDamageCause;
			if (evt.getDamager() instanceof Player) {
				Player damager = (Player) evt.getDamager();
				// Taken from what the killer holds when the death event fires, not necessarily the
				// item that landed the blow. Lowercased, with underscores turned to spaces:
				// DIAMOND_SWORD becomes " (diamond sword)".
				String weapon = (new StringBuilder().append(" (")).append(damager.getItemInHand().getType().toString().toLowerCase().replace("_"," ")).append(")").toString();
				if (event.getEntity() instanceof org.bukkit.entity.Animals) {
					org.bukkit.entity.Animals animal = (org.bukkit.entity.Animals) event.getEntity();
					// The mob name is the entity's toString with every "Craft" removed. A value
					// such as CraftPig turns into Pig.
					String deadanimal = animal.toString().replaceAll("Craft", "");
					// Wolves print the fixed word "Wolf", so any text after the name in toString
					// is dropped. Other animals use the whole stripped string.
					if (deadanimal.startsWith("Wolf")) {
						plugin.bot.sendMessage(plugin.bot.PublicIRC, (new StringBuilder().append("")).append(damager.getName()).append(" butchered a Wolf").append(weapon).toString());
						plugin.bot.sendMessage(plugin.bot.AdminIRC, (new StringBuilder().append("")).append(damager.getName()).append(" butchered a Wolf").append(weapon).toString());
					} else {
						plugin.bot.sendMessage(plugin.bot.PublicIRC, (new StringBuilder().append("")).append(damager.getName()).append(" butchered a ").append(deadanimal).append(weapon).toString());
						plugin.bot.sendMessage(plugin.bot.AdminIRC, (new StringBuilder().append("")).append(damager.getName()).append(" butchered a ").append(deadanimal).append(weapon).toString());
					}
				}
				// These are separate ifs rather than else-ifs. An entity matching several of the
				// tested interfaces would produce one line for each.
				if (event.getEntity() instanceof org.bukkit.entity.WaterMob) {
					org.bukkit.entity.WaterMob watermob = (org.bukkit.entity.WaterMob) event.getEntity();
					String deadmob = watermob.toString().replaceAll("Craft", "");
					plugin.bot.sendMessage(plugin.bot.PublicIRC, (new StringBuilder().append("")).append(damager.getName()).append(" butchered a ").append(deadmob).append(weapon).toString());
					plugin.bot.sendMessage(plugin.bot.AdminIRC, (new StringBuilder().append("")).append(damager.getName()).append(" butchered a ").append(deadmob).append(weapon).toString());
				}
				if (event.getEntity() instanceof org.bukkit.entity.Flying) {
					org.bukkit.entity.Flying mob = (org.bukkit.entity.Flying) event.getEntity();
					String deadmob = mob.toString().replaceAll("Craft", "");
					// Of all Flying entities, only names beginning with "Ghast" are announced. Any
					// other flying mob gets no line.
					if (deadmob.startsWith("Ghast")) {
						plugin.bot.sendMessage(plugin.bot.PublicIRC, (new StringBuilder().append("")).append(damager.getName()).append(" slayed a ").append(deadmob).append(weapon).toString());
						plugin.bot.sendMessage(plugin.bot.AdminIRC, (new StringBuilder().append("")).append(damager.getName()).append(" slayed a ").append(deadmob).append(weapon).toString());
					}
				}
				if (event.getEntity() instanceof org.bukkit.entity.Monster) {
					org.bukkit.entity.Monster monster = (org.bukkit.entity.Monster) event.getEntity();
					String deadmonster = monster.toString().replaceAll("Craft", "");
					// Enderman is the one monster given the article "an". Every other monster gets
					// "a".
					if (deadmonster.startsWith("Enderman")) {
						plugin.bot.sendMessage(plugin.bot.PublicIRC, (new StringBuilder().append("")).append(damager.getName()).append(" slayed an ").append(deadmonster).append(weapon).toString());
						plugin.bot.sendMessage(plugin.bot.AdminIRC, (new StringBuilder().append("")).append(damager.getName()).append(" slayed an ").append(deadmonster).append(weapon).toString());
					} else {
						plugin.bot.sendMessage(plugin.bot.PublicIRC, (new StringBuilder().append("")).append(damager.getName()).append(" slayed a ").append(deadmonster).append(weapon).toString());
						plugin.bot.sendMessage(plugin.bot.AdminIRC, (new StringBuilder().append("")).append(damager.getName()).append(" slayed a ").append(deadmonster).append(weapon).toString());
					}
				}
			} else if (evt.getDamager() instanceof Projectile) {
				// The real killer is the projectile's shooter. A shooter that is not a player,
				// such as a mob, or a null shooter skips the whole block.
				LivingEntity damager = ((Projectile)
									   evt.getDamager()).getShooter();
				if (damager instanceof Player) {
					Player player = (Player) damager;
					// As in the melee branch, this is the item held at death time, for example "
					// (bow)".
					String weapon = (new StringBuilder().append(" (")).append(player.getItemInHand().getType().toString().toLowerCase().replace("_"," ")).append(")").toString();
					if (event.getEntity() instanceof org.bukkit.entity.Animals) {
						org.bukkit.entity.Animals animal = (org.bukkit.entity.Animals) event.getEntity();
						String deadanimal = animal.toString().replaceAll("Craft", "");
						if (deadanimal.startsWith("Wolf")) {
							plugin.bot.sendMessage(plugin.bot.PublicIRC, (new StringBuilder().append("")).append(player.getName()).append(" shot down a Wolf").append(weapon).toString());
							plugin.bot.sendMessage(plugin.bot.AdminIRC, (new StringBuilder().append("")).append(player.getName()).append(" shot down a Wolf").append(weapon).toString());
						} else {
							plugin.bot.sendMessage(plugin.bot.PublicIRC, (new StringBuilder().append("")).append(player.getName()).append(" shot down a ").append(deadanimal).append(weapon).toString());
							plugin.bot.sendMessage(plugin.bot.AdminIRC, (new StringBuilder().append("")).append(player.getName()).append(" shot down a ").append(deadanimal).append(weapon).toString());
						}
					}
					if (event.getEntity() instanceof org.bukkit.entity.WaterMob) {
						org.bukkit.entity.WaterMob watermob = (org.bukkit.entity.WaterMob) event.getEntity();
						String deadmob = watermob.toString().replaceAll("Craft", "");
						plugin.bot.sendMessage(plugin.bot.PublicIRC, (new StringBuilder().append("")).append(player.getName()).append(" shot down a ").append(deadmob).append(weapon).toString());
						plugin.bot.sendMessage(plugin.bot.AdminIRC, (new StringBuilder().append("")).append(player.getName()).append(" shot down a ").append(deadmob).append(weapon).toString());
					}
					if (event.getEntity() instanceof org.bukkit.entity.Flying) {
						org.bukkit.entity.Flying mob = (org.bukkit.entity.Flying) event.getEntity();
						String deadmob = mob.toString().replaceAll("Craft", "");
						// Same Ghast-only rule as the melee branch.
						if (deadmob.startsWith("Ghast")) {
							plugin.bot.sendMessage(plugin.bot.PublicIRC, (new StringBuilder().append("")).append(player.getName()).append(" shot down a ").append(deadmob).append(weapon).toString());
							plugin.bot.sendMessage(plugin.bot.AdminIRC, (new StringBuilder().append("")).append(player.getName()).append(" shot down a ").append(deadmob).append(weapon).toString());
						}
					}
					if (event.getEntity() instanceof org.bukkit.entity.Monster) {
						org.bukkit.entity.Monster monster = (org.bukkit.entity.Monster) event.getEntity();
						String deadmonster = monster.toString().replaceAll("Craft", "");
						// Same Enderman article rule as the melee branch.
						if (deadmonster.startsWith("Enderman")) {
							plugin.bot.sendMessage(plugin.bot.PublicIRC, (new StringBuilder().append("")).append(player.getName()).append(" shot down an ").append(deadmonster).append(weapon).toString());
							plugin.bot.sendMessage(plugin.bot.AdminIRC, (new StringBuilder().append("")).append(player.getName()).append(" shot down an ").append(deadmonster).append(weapon).toString());
						} else {
							plugin.bot.sendMessage(plugin.bot.PublicIRC, (new StringBuilder().append("")).append(player.getName()).append(" shot down a ").append(deadmonster).append(weapon).toString());
							plugin.bot.sendMessage(plugin.bot.AdminIRC, (new StringBuilder().append("")).append(player.getName()).append(" shot down a ").append(deadmonster).append(weapon).toString());
						}
					}
				}
			}
		}
	}
}
