/* A stand-in game for the cheat overlay's tests: it holds its gold in memory, prints its pid,
 * then answers "get" with the gold and "set N" by changing it. */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

volatile int gold = 48271;

int main(void) {
    char line[64];
    printf("%d\n", (int) getpid());
    fflush(stdout);
    while (fgets(line, sizeof line, stdin)) {
        if (strncmp(line, "set ", 4) == 0)
            gold = atoi(line + 4);
        printf("%d\n", gold);
        fflush(stdout);
    }
    return 0;
}
