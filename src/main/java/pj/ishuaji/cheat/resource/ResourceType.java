/*
 * Resource kinds; ResourceInfo maps Font, BootAnim and RingTone to folders and download types.
 */
package pj.ishuaji.cheat.resource;

enum ResourceType
{
    Font, BootAnim, RingTone, Unknown;
}
